/*
 * Holds one user's profile and vehicle record, filled from a JSON object. The only constructor
 * copies each key it knows through the matching setter. It skips keys that are absent or JSON
 * null, so those fields keep their Java defaults: null for strings and 0 for numbers. Implementing
 * Serializable lets an instance pass through Java serialization, for example as an Intent extra.
 */
package com.example.scwlyd.cth_wycgg.view.modle;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Numeric fields are primitives, so a value that was never sent reads as 0 and cannot be told
 * apart from a real 0.
 */
public class UserInfoBean implements Serializable {
    private String telphone;
    private String uid;
    private String trueName;
    /**
     * awardTotal and mileTotal are doubles, while mileCanDay below is kept as text even when the
     * server sends a number.
     */
    private double awardTotal;
    private double mileTotal;
    private String carPlate;
    private String carBrand;
    private String carColor;
    private String province;
    private String city;
    private String area;
    private String createTime;
    private String checkPwd;
    /**
     * status and the three region ids are ints; optInt truncates a fractional value, so 2.9
     * becomes 2.
     */
    private int status;
    private int provinceId;
    private int cityId;
    private int areaId;


    /**
     * The image fields hold whatever string the server sends; nothing in this class checks or
     * loads them.
     */
    private String imgCar;
    private String imgDrivingCard;
    private String imgRegCut;
    private String mileCanDay;
    private String carAudi;
    private String carType;

    public String getCarAudi() {
        return carAudi;
    }

    public void setCarAudi(String carAudi) {
        this.carAudi = carAudi;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getMileCanDay() {
        return mileCanDay;
    }

    public void setMileCanDay(String mileCanDay) {
        this.mileCanDay = mileCanDay;
    }

    public String getImgCar() {
        return imgCar;
    }

    public void setImgCar(String imgCar) {
        this.imgCar = imgCar;
    }

    public String getImgDrivingCard() {
        return imgDrivingCard;
    }

    public void setImgDrivingCard(String imgDrivingCard) {
        this.imgDrivingCard = imgDrivingCard;
    }

    public String getImgRegCut() {
        return imgRegCut;
    }

    public void setImgRegCut(String imgRegCut) {
        this.imgRegCut = imgRegCut;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public double getAwardTotal() {
        return awardTotal;
    }

    public void setAwardTotal(double awardTotal) {
        this.awardTotal = awardTotal;
    }

    public double getMileTotal() {
        return mileTotal;
    }

    public void setMileTotal(double mileTotal) {
        this.mileTotal = mileTotal;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCheckPwd() {
        return checkPwd;
    }

    public void setCheckPwd(String checkPwd) {
        this.checkPwd = checkPwd;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    /**
     * jsonObject must not be null. isNull is true both for an absent key and for an explicit JSON
     * null, so in either case the setter is skipped and the field keeps its default.
     */
    public UserInfoBean(JSONObject jsonObject) {

        if (!jsonObject.isNull("telphone")) {
            // optString renders any non-null value as text, so a telphone sent as a JSON number is
            // stored as its decimal string.
            setTelphone(jsonObject.optString("telphone"));
        }
        if (!jsonObject.isNull("uid")) {
            setUid(jsonObject.optString("uid"));
        }
        if (!jsonObject.isNull("trueName")) {
            setTrueName(jsonObject.optString("trueName"));
        }
        if (!jsonObject.isNull("awardTotal")) {
            // optDouble also accepts numeric strings: "3.5" gives 3.5, but a non-numeric value
            // such as "abc" gives NaN rather than 0.
            setAwardTotal(jsonObject.optDouble("awardTotal"));
        }
        if (!jsonObject.isNull("mileTotal")) {
            setMileTotal(jsonObject.optDouble("mileTotal"));
        }
        if (!jsonObject.isNull("carPlate")) {
            setCarPlate(jsonObject.optString("carPlate"));
        }
        if (!jsonObject.isNull("carBrand")) {
            setCarBrand(jsonObject.optString("carBrand"));
        }
        if (!jsonObject.isNull("carColor")) {
            setCarColor(jsonObject.optString("carColor"));
        }
        if (!jsonObject.isNull("province")) {
            setProvince(jsonObject.optString("province"));
        }
        if (!jsonObject.isNull("city")) {
            setCity(jsonObject.optString("city"));
        }
        if (!jsonObject.isNull("area")) {
            setArea(jsonObject.optString("area"));
        }
        if (!jsonObject.isNull("createTime")) {
            setCreateTime(jsonObject.optString("createTime"));
        }
        if (!jsonObject.isNull("checkPwd")) {
            setCheckPwd(jsonObject.optString("checkPwd"));
        }
        if (!jsonObject.isNull("status")) {
            // optInt accepts numeric strings too, so both "3" and 3 set status to 3; a non-numeric
            // value gives 0.
            setStatus(jsonObject.optInt("status"));
        }
        if (!jsonObject.isNull("provinceId")) {
            setProvinceId(jsonObject.optInt("provinceId"));
        }
        if (!jsonObject.isNull("cityId")) {
            setCityId(jsonObject.optInt("cityId"));
        }
        if (!jsonObject.isNull("areaId")) {
            setAreaId(jsonObject.optInt("areaId"));
        }

        if (!jsonObject.isNull("imgCar")) {
            setImgCar(jsonObject.optString("imgCar"));
        }
        if (!jsonObject.isNull("imgDrivingCard")) {
            setImgDrivingCard(jsonObject.optString("imgDrivingCard"));
        }
        if (!jsonObject.isNull("imgRegCut")) {
            setImgRegCut(jsonObject.optString("imgRegCut"));
        }
        if (!jsonObject.isNull("mileCanDay")) {
            // A JSON number 12.5 sent for mileCanDay is stored as the string "12.5".
            setMileCanDay(jsonObject.optString("mileCanDay"));
        }
        if (!jsonObject.isNull("carAudi")) {
            // carAudi and carType are filled the same way, and they are copied only when the key
            // is present and not null.
            setCarAudi(jsonObject.optString("carAudi"));
        }
        if (!jsonObject.isNull("carType")) {
            setCarType(jsonObject.optString("carType"));
        }
    }
}
