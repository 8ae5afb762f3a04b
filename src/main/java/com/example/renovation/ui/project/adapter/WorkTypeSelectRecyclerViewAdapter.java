/*
 * Shows a selectable list of work types in which entries with Pid 0 appear as section headers and
 * all others as tappable items. getItemViewType returns a layout id for each entry,
 * onCreateViewHolder turns that id into a header or content holder, and onBindViewHolder fills the
 * holder from workTypes at the same position. Tapping a content row toggles the entry's isSelect
 * flag, restyles the row at once, records or removes the position string in selectedPositions, and
 * reports selections to the registered listener. Entries arrive through addWorkTypes, which
 * appends them and notifies the inserted range.
 */
package com.example.renovation.ui.project.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.renovation.R;
import com.example.renovation.entity.response.WorkTypeEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/*
工种选择Adapter
 */
public class WorkTypeSelectRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<WorkTypeEntity> workTypes;
    /**
     * Positions are held as decimal strings, so tapping the item at position 3 adds "3", and
     * removal matches by string equality.
     */
    private List<String> selectedPositions;
    private LayoutInflater inflater;
    /**
     * This is set while the adapter is attached and nulled on detach; onClick needs it to turn a
     * clicked view into an adapter position.
     */
    private RecyclerView recyclerView;
    private ItemClickListener itemClickListener;
    //构造器
    public WorkTypeSelectRecyclerViewAdapter(Context context) {
        this.selectedPositions = new ArrayList<>();
        this.context = context;
        this.workTypes = new ArrayList<WorkTypeEntity>();
        this.inflater = LayoutInflater.from(context);
    }
    /*
    定义一个接口
     */
    public interface ItemClickListener {
        /**
         * position is the adapter index, id is what getItemId returns for it, and workType is the
         * entry at that index.
         */
        void onItemClick(int position , long id , WorkTypeEntity workType);
    }

    public void setItemClickListener(ItemClickListener itemClickListener){

        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // viewType is a layout id from getItemViewType, so only the header layout id picks
        // HeadViewHolder, and any other value gets a ContentViewHolder.
        if (viewType == R.layout.item_gongzhongxuanze) {
            View view = LayoutInflater.from(context).inflate(viewType, parent, false);
            vh = new HeadViewHolder(inflater.inflate(R.layout.item_gongzhongxuanze,parent,false));
        }
        else {
            View view = LayoutInflater.from(context).inflate(viewType, parent, false);
            vh = new ContentViewHolder(inflater.inflate(R.layout.item_main_listview,parent,false));
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            // Holders are recycled, so the divider is set in both branches: the first row hides it
            // and every later header shows it.
            if (position == 0) {
                ((HeadViewHolder) holder).viewDivider.setVisibility(View.GONE);
            }else {
                ((HeadViewHolder) holder).viewDivider.setVisibility(View.VISIBLE);
            }
            ((HeadViewHolder) holder).tvWorktype.setText(workTypes.get(position).WorkName);
        }
        else if (holder instanceof ContentViewHolder){
            ((ContentViewHolder)holder).moreitemTxt.setText(workTypes.get(position).WorkName);
            //判断用户是否选择了
            if (workTypes.get(position).isSelect){
                ((ContentViewHolder)holder).moreitemTxt.setBackground(context.getResources().getDrawable(R.drawable.text_blue__));
                ((ContentViewHolder)holder).moreitemTxt.setTextColor(context.getResources().getColor(R.color.color_white));
            }else{
                ((ContentViewHolder)holder).moreitemTxt.setBackground(context.getResources().getDrawable(R.drawable.text_blue_corners));
                ((ContentViewHolder)holder).moreitemTxt.setTextColor(context.getResources().getColor(R.color.blue_1c));
            }
            ((ContentViewHolder)holder).rlWorktype.setOnClickListener(new View.OnClickListener() {
                // This restyles the holder directly instead of notifying a change, so the view and
                // the isSelect flag are updated together in one step.
                @Override
                public void onClick(View view) {
                    //说明用户没有选择
                    if (!workTypes.get(position).isSelect){
                        workTypes.get(position).isSelect = true;
                        selectedPositions.add(position + "");
                        ((ContentViewHolder)holder).moreitemTxt.setBackground(context.getResources().getDrawable(R.drawable.text_blue__));
                        ((ContentViewHolder)holder).moreitemTxt.setTextColor(context.getResources().getColor(R.color.color_white));
                        // Only selections reach the listener; the deselect branch below calls
                        // nothing.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position,getItemId(position),workTypes.get(position));
                        }
                    }else{
                         // This calls the remove(Object) overload with a String, so it deletes the
                         // first equal entry such as "3", not the element at index 3.
                         selectedPositions.remove(position +"");
                         workTypes.get(position).isSelect = false;
                        ((ContentViewHolder)holder).moreitemTxt.setBackground(context.getResources().getDrawable(R.drawable.text_blue_corners));
                        ((ContentViewHolder)holder).moreitemTxt.setTextColor(context.getResources().getColor(R.color.blue_1c));
                    }
                }
            });
        }
    }




    public static class HeadViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_worktype)
        TextView tvWorktype;
        @BindView(R.id.view_divider)
        View viewDivider;

        HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
        }

        public static class ContentViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.moreitem_txt)
            TextView moreitemTxt;
            @BindView(R.id.rl_worktype)
            RelativeLayout rlWorktype;

            ContentViewHolder(View rootView) {
                super(rootView);
                ButterKnife.bind(this, rootView);
            }
    }

    @Override
    public int getItemViewType(int position) {
        // Entries with Pid 0 use the header layout and all others use the item layout; the
        // returned value is a layout id that onCreateViewHolder compares against.
        if (workTypes.get(position).Pid == 0){
            return R.layout.item_gongzhongxuanze;
        }else
            return R.layout.item_main_listview;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public int getItemCount() {
        return workTypes.size();
    }



    public void addWorkTypes(Collection<? extends WorkTypeEntity> workTypes){
        // The old size is read before adding so the notified range starts at the first new row.
        // For example, with 5 rows and 3 added, rows 5 to 7 are reported.
        int length = this.workTypes.size();
        this.workTypes.addAll(workTypes);
        notifyItemRangeInserted(length, workTypes.size());
    }

    /**
     * Maps the clicked view to its adapter position through the attached RecyclerView and forwards
     * it. Nothing happens while the adapter is detached or no listener is set.
     */
    @Override
    public void onClick(View view) {
        if (recyclerView != null && itemClickListener !=null){
            int position = recyclerView.getChildAdapterPosition(view);
            itemClickListener.onItemClick(position, getItemId(position), workTypes.get(position));
        }
    }
}
