/*
 * Builds the two header views for a worker detail screen: a profile header with photo, trade,
 * daily price, rating, description and an address row, and a header that shows a comment count.
 * The address text first shows the address held by MapMarkerHelper. When the worker has a positive
 * latitude, a reverse-geocode result later overwrites it. Two static fields keep the most recent
 * worker coordinates between calls.
 */
package com.example.renovation.ui.worker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.example.renovation.R;
import com.example.renovation.entity.WorkInfoEntity;
import com.example.renovation.ui.home.MapMarkerHelper;
import com.example.renovation.utils.Logger;

import app.location.AmapLocationHelper;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class WorkerInfoHeaders {
    /**
     * Shared by every call; each createWorkInfoHeader call overwrites both fields before the
     * geocode request reads them.
     */
    private static double latitude;
    private static double longitude;

    /**
     * When ishide is true, the address row is set to GONE, so it takes no space. Each call
     * inflates and returns a new view.
     */
    public static View createWorkInfoHeader(Context context, WorkInfoEntity workentity, boolean ishide) {
        // Inflated with a null parent, so the caller must attach the view itself, for example as a
        // list header.
        View view = LayoutInflater.from(context).inflate(R.layout.item_workinfo_header, null);
        final TextView textView = (TextView) view.findViewById(R.id.tv_workerinfo_selflocation);
        RelativeLayout rela_address = (RelativeLayout) view.findViewById(R.id.rl_address);
        if (ishide) {
            rela_address.setVisibility(View.GONE);
        } else {
            rela_address.setVisibility(View.VISIBLE);
        }
        // The whole address and geocode block runs only when MapMarkerHelper holds an address;
        // otherwise the text view keeps the layout's own text.
        if (MapMarkerHelper.getInstance().getAddress() != null) {
            textView.setText(MapMarkerHelper.getInstance().getAddress().adressName);
            // LocationY is read as latitude and LocationX as longitude.
            latitude = workentity.getLocationY();
            longitude = workentity.getLocationX();
            // Only a positive latitude starts a lookup; zero or a negative value leaves the
            // MapMarkerHelper address in place.
            if (latitude > 0) {
                AmapLocationHelper.getInstance().reverseGeocode(context, new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                        // 1000 is AMap's success code; on any other code the earlier text stays.
                        if (i != 1000) return;
                        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                        // Runs after createWorkInfoHeader has returned, which is why the text view
                        // is captured as final.
                        textView.setText(regeocodeAddress.getFormatAddress());
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                        // Only forward-geocode results arrive here, and this request is a reverse
                        // lookup, so this just logs.
                        Logger.getInstance().debug("onGeocodeSearched===" + geocodeResult.getGeocodeAddressList());
                    }
                }, new LatLonPoint(latitude, longitude));
            }
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The photo is cropped to a circle using Glide's shared bitmap pool, and the default icon
        // shows until it loads.
        Glide.with(context).load(workentity.getPhoto())
                .bitmapTransform(new CropCircleTransformation(Glide.get(context).getBitmapPool()))
                .placeholder(R.drawable.icon_defaulticon).into((ImageView) view.findViewById(R.id.iv_workerinfo_workhead));
        ((TextView) view.findViewById(R.id.tv_workerinfo_worktype)).setText(workentity.getWorkType());
        ((TextView) view.findViewById(R.id.tv_workerinfo_header_price)).setText(workentity.getWorkPrice() + "元/天");
        ((TextView) view.findViewById(R.id.tv_workerinfo_username)).setText(workentity.getUserName());
        ((TextView) view.findViewById(R.id.tv_workerinfo_starttips)).setText(workentity.getCommentStarts() + "分");
        ((TextView) view.findViewById(R.id.tv_workerinfo_header_servicecontent)).setText(workentity.getDescription());
        ((RatingBar) view.findViewById(R.id.rb_workerinfo_stars)).setRating(workentity.getCommentStarts());
        return view;
    }

    /**
     * commentCount is shown exactly as passed, so any formatting is up to the caller.
     */
    public static View createCommentHeader(Context context, String commentCount) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_workerinfo_header_comment, null);
        TextView commentCounts = (TextView) view.findViewById(R.id.tv_comment_count);
        commentCounts.setText(commentCount);
        return view;
    }
}
