/*
 * Holds a user's profile as exchanged in JSON: a numeric ObjectID, first and last name, gender,
 * interests, relationship, a birthday split into year, month and day, education, country code,
 * phone number, preferred language, email and a linked FBObjectID. Each field maps through
 * SerializedName to a JSON key of the same name and has a getter and a setter. Every value except
 * ObjectID is a plain string, and the class checks no format or range.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;


public class UserInfo {
    /**
     * Field names start with capitals and match their JSON keys. Most setters take lowercase
     * parameters and assign without this., which works because the names differ in case.
     */
    @SerializedName("ObjectID")
    private int ObjectID;

    @SerializedName("FirstName")
    private String FirstName;

    @SerializedName("LastName")
    private String LastName;

    @SerializedName("Gender")
    private String Gender;

    @SerializedName("InterestedIn")
    private String InterestedIn;

    @SerializedName("RelationShip")
    private String RelationShip;

    /**
     * Year, month and day are separate strings, so a partial birthday, such as a month and day
     * with a null year, can be stored; nothing here combines or validates them.
     */
    @SerializedName("BirthdayYear")
    private String BirthdayYear;

    @SerializedName("BirthdayMonth")
    private String BirthdayMonth;

    @SerializedName("BirthdayDay")
    private String BirthdayDay;

    @SerializedName("Education")
    private String Education;

    /**
     * Country code and phone number are kept apart, and nothing in this class joins them into one
     * number.
     */
    @SerializedName("CountryCode")
    private String CountryCode;

    @SerializedName("PhoneNumber")
    private String PhoneNumber;

    @SerializedName("PreferLang")
    private String PreferLang;

    @SerializedName("Email")
    private String Email;

    @SerializedName("FBObjectID")
    private String FBObjectID;

    public int getObjectID() {
        return ObjectID;
    }

    public void setObjectID(int objectID) {
        ObjectID = objectID;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getInterestedIn() {
        return InterestedIn;
    }

    public void setInterestedIn(String interestedIn) {
        InterestedIn = interestedIn;
    }

    public String getRelationShip() {
        return RelationShip;
    }

    public void setRelationShip(String relationShip) {
        RelationShip = relationShip;
    }

    public String getBirthdayYear() {
        return BirthdayYear;
    }

    public void setBirthdayYear(String birthdayYear) {
        BirthdayYear = birthdayYear;
    }

    public String getBirthdayMonth() {
        return BirthdayMonth;
    }

    public void setBirthdayMonth(String birthdayMonth) {
        BirthdayMonth = birthdayMonth;
    }

    public String getBirthdayDay() {
        return BirthdayDay;
    }

    public void setBirthdayDay(String birthdayDay) {
        BirthdayDay = birthdayDay;
    }

    public String getEducation() {
        return Education;
    }

    public void setEducation(String education) {
        Education = education;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getPreferLang() {
        return PreferLang;
    }

    public void setPreferLang(String preferLang) {
        PreferLang = preferLang;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getFBObjectID() {
        return FBObjectID;
    }

    /**
     * The parameter has the same name as the field, so this. is needed here, unlike in the other
     * setters.
     */
    public void setFBOjectID(String FBObjectID) {
        this.FBObjectID = FBObjectID;
    }

    /**
     * Starts with BirthdayDay instead of following field order, and wraps every value, the int
     * ObjectID included, in single quotes; a null field prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "BirthdayDay='" + BirthdayDay + '\'' +
                ", ObjectID='" + ObjectID + '\'' +
                ", FirstName='" + FirstName + '\'' +
                ", LastName='" + LastName + '\'' +
                ", Gender='" + Gender + '\'' +
                ", InterestedIn='" + InterestedIn + '\'' +
                ", RelationShip='" + RelationShip + '\'' +
                ", BirthdayYear='" + BirthdayYear + '\'' +
                ", BirthdayMonth='" + BirthdayMonth + '\'' +
                ", Education='" + Education + '\'' +
                ", CountryCode='" + CountryCode + '\'' +
                ", PhoneNumber='" + PhoneNumber + '\'' +
                ", PreferLang='" + PreferLang + '\'' +
                ", Email='" + Email + '\'' +
                ", FBObjectID='" + FBObjectID + '\'' +
                '}';
    }
}
