/*
 * User profile response, holding a Sign string and a List of UserInFo beside Code and Msg.
 * UserInFo matches the login record without token, Version and MobileType, and it adds Sex,
 * CityName and DescriptionInfo. Each field has one plain getter and setter. Only getMoney computes
 * anything, turning the double Account into fixed two-decimal text.
 */
package com.example.renovation.entity.response;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class UserInfoResponseEntity extends BaseResponseEntity{
    public String Sign;
    /**
     * Null or empty when no record was set, so check it before reading an element.
     */
    public List<UserInFo> Result;

    /**
     * An inner class, not a static one: an instance needs an enclosing UserInfoResponseEntity and
     * is created as outer.new UserInFo().
     */
    public class UserInFo{
        private String MobileNo;
        private String UserName;
        private String Photo;
        private String Description;
        private String DescriptionInfo;
        private String StatusStr;
        private String WorkType;
        private String CityName;
        private String AreaName;
        private int Sex;
        private int Status;
        private int AreaId;
        private int CityId;
        private int ID;
        private int Age;
        private int WorkTypeId;
        /**
         * An int, so it holds whole numbers only, unlike the double Account.
         */
        private int WorkPrice;
        private int Distinct;
        private int CommentStarts;
        private int OrderCount;
        private double LocationX;
        private double LocationY;
        /**
         * The raw balance as a double; getMoney gives its display text.
         */
        private double Account;

        /**
         * new BigDecimal(double) takes the exact binary value. The pattern then keeps at least one
         * integer digit and exactly two decimals, rounding half-even, which is DecimalFormat's
         * default. For example, 12.5 gives 12.50, 0 gives 0.00, and 1234567.8 gives 1234567.80
         * with no grouping. 1.005 gives 1.00 because its exact binary value is just under 1.005.
         * The decimal separator follows the default locale, so some locales print 12,50. A NaN or
         * infinite Account makes the BigDecimal constructor throw NumberFormatException.
         */
        public String getMoney(){
            return new DecimalFormat("######0.00").format(new BigDecimal(Account));
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public String getStatusStr() {
            return StatusStr;
        }

        public void setStatusStr(String statusStr) {
            StatusStr = statusStr;
        }

        public int getSex() {
            return Sex;
        }

        public String getDescriptionInfo() {
            return DescriptionInfo;
        }

        public void setDescriptionInfo(String descriptionInfo) {
            DescriptionInfo = descriptionInfo;
        }

        public String getCityName() {
            return CityName;
        }

        public void setCityName(String cityName) {
            CityName = cityName;
        }

        public String getAreaName() {
            return AreaName;
        }

        public void setAreaName(String areaName) {
            AreaName = areaName;
        }

        /**
         * Setter for Sex, placed apart from its getter; it stores any int unchecked.
         */
        public void setSex(int sex) {
            Sex = sex;
        }

        public int getAreaId() {
            return AreaId;
        }

        public void setAreaId(int areaId) {
            AreaId = areaId;
        }

        public int getCityId() {
            return CityId;
        }

        public void setCityId(int cityId) {
            CityId = cityId;
        }

        public String getMobileNo() {
            return MobileNo;
        }

        public void setMobileNo(String mobileNo) {
            MobileNo = mobileNo;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String photo) {
            Photo = photo;
        }

        public String getWorkType() {
            return WorkType;
        }

        public void setWorkType(String workType) {
            WorkType = workType;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public int getID() {
            return ID;
        }

        /**
         * this.ID is required because the parameter shadows the field.
         */
        public void setID(int ID) {
            this.ID = ID;
        }

        public int getAge() {
            return Age;
        }

        public void setAge(int age) {
            Age = age;
        }

        public int getWorkTypeId() {
            return WorkTypeId;
        }

        public void setWorkTypeId(int workTypeId) {
            WorkTypeId = workTypeId;
        }

        public int getWorkPrice() {
            return WorkPrice;
        }

        public void setWorkPrice(int workPrice) {
            WorkPrice = workPrice;
        }

        public int getDistinct() {
            return Distinct;
        }

        public void setDistinct(int distinct) {
            Distinct = distinct;
        }

        public int getCommentStarts() {
            return CommentStarts;
        }

        public void setCommentStarts(int commentStarts) {
            CommentStarts = commentStarts;
        }

        public int getOrderCount() {
            return OrderCount;
        }

        public void setOrderCount(int orderCount) {
            OrderCount = orderCount;
        }

        public double getLocationX() {
            return LocationX;
        }

        public void setLocationX(double locationX) {
            LocationX = locationX;
        }

        public double getLocationY() {
            return LocationY;
        }

        public void setLocationY(double locationY) {
            LocationY = locationY;
        }

        public double getAccount() {
            return Account;
        }

        public void setAccount(double account) {
            Account = account;
        }
    }
}
