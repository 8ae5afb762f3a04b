// Stand-in for the app's backend server (which can't be had), used by the tests and the start command:
// its in-memory data. Public fields named like JSON keys are sent as they are (Gson); transient ones never are.
package appserver;

import java.util.ArrayList;
import java.util.List;

public final class Model {
    private Model() {}

    /** A user; the JSON keys of UserInfoResponseEntity.UserInFo / WorkInfoEntity. LocationX = longitude, LocationY = latitude. */
    public static class User {
        public int ID, Sex, Status = 1, AreaId, CityId, Age, WorkTypeId, WorkPrice, CommentStarts, OrderCount;
        public String MobileNo = "", UserName = "", Photo = "", Description = "", DescriptionInfo = "", StatusStr = "可接单",
                WorkType = "", CityName = "", AreaName = "";
        public double LocationX, LocationY;
        /** The balance (yuan): starts at 0; only AppServer.credit raises it. */
        public double Account;
        /** Current token ("" = none), role "工人"/"业主", and what sign-in sent. */
        public transient String token = "", role = "业主", citycode = "", version = "", uuid = "", mobileInfo = "", inviteCode = "";
        /** located: a position came (synclocation); pendingLogin: a WeChat/QQ sign-in may finish with loginSuccess. */
        public transient boolean located, pendingLogin;
    }

    /** An order an owner (OwnerID) made for a worker (WorkerID). Status 0 open, 1 accepted, 6 refused. */
    public static class Order {
        public int ID, OwnerID, WorkerID, Status, OwnerType;
        public String Address = "", ServiceTime = "", CreateTime = "", OwnerMsg = "", WorkerMsg = "";
        public transient long created = System.currentTimeMillis();
    }

    /** A project an owner posted; the JSON keys of ProjectInfo / ProjectIngInfo. Status 1 招工中, 8 已取消, 9 已结束. */
    public static class Project {
        public int ID, UserID, Status = 1, IsTerm, WorksType, ViewNumber, LinkNumber, JoinNums, WorkerNumber, TotalAmount,
                Deposite, StatusCode, Stars, ReturnDepostie, IsJoin;
        public String Title = "", Address = "", CityCode = "", LinkMan = "", LinkPhone = "", Remark = "", BeginTime = "",
                EndTime = "", CreateTime = "", PublishTime = "", UpdateTime = "", ProjectCode = "", StatusStr = "",
                WorkTypeStr = "", WorkTypes = "", UserImage = "", UserName = "", WokerName = "";
    }

    /** A worker's join of a project. Status 1 joined, 6 quit. */
    public static class Join {
        public int ID, ProjectID, WorkerID, Status = 1, WorkPrice;
        public String JoinTime = "";
    }

    /** An owner's comment on a worker (CommontEntity keys). */
    public static class Comment {
        public String UserName = "", Content = "", CreateTime = "";
        public float Stars;
        public transient int workerId;
    }

    /** A message on a project's board (model.ProjectMessage keys). */
    public static class ProjectMessage {
        public int ID, ProjectID;
        public String CreateUserName = "", CreateTime = "", Content = "", UserImage = "";
        public transient int userId;
    }

    /** A message to a user (MyMessageEntity keys); identityType 0 worker, 1 owner. */
    public static class UserMessage {
        public int App_MessageQueueID, App_MessageQueueORuserID, MessageType = 1, Messagtableid, MessageisRead, MessageisStatus;
        public String MessageTitle = "", MessageContent = "", MessageCreateTime = "";
        public transient int userId, identityType;
    }

    /** A material-dealer application (sysapi/addMerchant). */
    public static class Merchant {
        public int ID, UserID;
        public String Company = "", LinkMan = "", LinkPhone = "";
    }

    /** A public notice or promotion (GongGaoEntity / HuoDongEntity keys). */
    public static class Notice {
        public int ID = 1, Status = 1, Type;
        public String Title = "", ActivityImage = "", Link = "", StatusStr = "", BeginTime = "", EndTime = "", DescriPtion = "", Description = "";
    }

    /** A work type (WorkTypeEntity keys); Pid 0 = top-level group. */
    public static class WorkType {
        public int ID, Pid;
        public String WorkName = "";
    }

    /** Province / city / area (ProvinceInfoEntity, CityInfoEntity, AreaInfoEntity keys). */
    public static class Place {
        public String text = "", value = "", citycode;
        public List<Place> children = new ArrayList<>();
    }

    /** The data file stubs/server/appserver/data.json. */
    public static class Data {
        public String version = "1.0";
        public List<WorkType> workTypes = new ArrayList<>();
        public List<Place> provinces = new ArrayList<>();
    }
}
