/*
 * Carries one user's account profile, a gateway key and a role, with previous values (oldEmail,
 * oldPassword, oldFacebookID, mOldHashCode) kept beside the current ones. The public constructor
 * takes all 24 values by position. The nested Builder, started empty or seeded from an existing
 * DKUserInfo, collects them through chained setters and passes them in that order from build. The
 * outer class has getters but no setters, so changing a value means building a new instance.
 * toString masks the secret fields, and clone gives a field-by-field copy.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKUserRole;

/**
 * The {@code DKUserInfo} class defines the data structure for user account information.
 */
public class DKUserInfo implements Cloneable{
    /**
     * Fields follow a different order from the constructor parameters: countryCode is declared
     * first here but passed eleventh. Adding a field therefore means updating the constructor, the
     * Builder copy constructor and build in step.
     */
    private String countryCode;
    private int userId;
    private String firstName;
    private String lastName;
    private String gender;
    private String interest;
    private String relationship;
    /**
     * Year, month and day are separate Strings with no range or format check, so a value such as
     * "13" for month is stored as given.
     */
    private String year;
    private String month;
    private String day;
    private String education;
    private String phone;
    private String preferLang;
    private String locale;
    private String email;
    /**
     * Secrets are plain Strings stored as passed in; only toString hides them, and the getters
     * return them unmasked.
     */
    private String password;
    private String oldEmail;
    private String oldPassword;
    private String facebookId;
    private String oldFacebookID;
    private String mGatewayKey;
    private String mHashCode;
    /**
     * mOldHashCode does not appear in toString at all, while mHashCode is printed as ***.
     */
    private String mOldHashCode;
    /**
     * An enum reference that stays null when the builder never set it; nothing here supplies a
     * default role.
     */
    private DKUserRole mUserRole;

    public String getHashCode() {
        return mHashCode;
    }

    public String getOldHashCode() {
        return mOldHashCode;
    }

    public String getGatewayKey() {
        return mGatewayKey;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDay() {
        return day;
    }

    public String getEducation() {
        return education;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getInterest() {
        return interest;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLocale() {
        return locale;
    }

    public String getMonth() {
        return month;
    }

    public int getUserId() {
        return userId;
    }

    public String getOldEmail() {
        return oldEmail;
    }

    public String getOldFacebookID() {
        return oldFacebookID;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getPreferLang() {
        return preferLang;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getYear() {
        return year;
    }

    public DKUserRole getUserRole() {
        return mUserRole;
    }

    /**
     * Assigns each argument straight to its field with no null or format checks. Most parameters
     * are Strings, so swapping two of them in a call still compiles and stores values in the wrong
     * fields. Builder.build passes its values in exactly this order.
     */
    public DKUserInfo(int userId,
                      String firstName,
                      String lastName,
                      String gender,
                      String interest,
                      String relationship,
                      String year,
                      String month,
                      String day,
                      String education,
                      String countryCode,
                      String phone,
                      String preferLang,
                      String locale,
                      String email,
                      String password,
                      String oldEmail,
                      String oldPassword,
                      String facebookId,
                      String oldFacebookID,
                      String gatewayKey,
                      String hashCode,
                      String oldHashCode,
                      DKUserRole userRole) {
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.gender = gender;
        this.interest = interest;
        this.relationship = relationship;
        this.year = year;
        this.month = month;
        this.day = day;
        this.education = education;
        this.countryCode = countryCode;
        this.phone = phone;
        this.preferLang = preferLang;
        this.locale = locale;
        this.email = email;
        this.password = password;
        this.oldEmail = oldEmail;
        this.oldPassword = oldPassword;
        this.facebookId = facebookId;
        this.oldFacebookID = oldFacebookID;
        mGatewayKey = gatewayKey;
        mHashCode = hashCode;
        mOldHashCode = oldHashCode;
        mUserRole = userRole;
    }

    /**
     * Prints every profile field but replaces password, oldPassword, gateway key and hash code
     * with a fixed ***, so this output never holds their values. userId appears in quotes even
     * though it is an int.
     */
    @Override
    public String toString() {
        return "DKUserInfo{" +
                "countryCode='" + countryCode + '\'' +
                ", userId='" + userId + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", gender='" + gender + '\'' +
                ", interest='" + interest + '\'' +
                ", relationship='" + relationship + '\'' +
                ", year='" + year + '\'' +
                ", month='" + month + '\'' +
                ", day='" + day + '\'' +
                ", education='" + education + '\'' +
                ", phone='" + phone + '\'' +
                ", preferLang='" + preferLang + '\'' +
                ", locale='" + locale + '\'' +
                ", email='" + email + '\'' +
                ", passwordKey='***'" +
                ", oldEmail='" + oldEmail + '\'' +
                ", oldPasswordKey='***'" +
                ", facebookId='" + facebookId + '\'' +
                ", oldFacebookID='" + oldFacebookID + '\'' +
                ", GatewayKey='***'" +
                ", HashCode='***'" +
                ", UserRole='" + mUserRole + '\'' +
                '}';
    }

    /**
     * Object.clone copies each field into a new instance without running the constructor. The
     * Strings and the enum are shared rather than duplicated, and neither can be changed in place.
     * Since the class implements Cloneable, Object.clone does not throw the declared
     * CloneNotSupportedException here, though callers must still handle it.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Collects values for a DKUserInfo. The user id is held in objectId and written by setUserId,
     * and any field never set stays null, or 0 for the id.
     */
    public static class Builder {
        private String countryCode;
        private int objectId;
        private String firstName;
        private String lastName;
        private String gender;
        private String interest;
        private String relationship;
        private String year;
        private String month;
        private String day;
        private String education;
        private String phone;
        private String preferLang;
        private String locale;
        private String email;
        private String password;
        private String oldEmail;
        private String oldPassword;
        private String facebookId;
        private String oldFacebookID;
        private String mGatewayKey;
        private String mHashCode;
        private String mOldHashCode;
        private DKUserRole mUserRole;

        /**
         * Starts with every field unset, so calling build right away yields a user with id 0 and
         * null for all other fields.
         */
        public Builder() { }

        /**
         * Copies all 24 fields, secrets and old values included, reading the private fields
         * directly as a nested class may. Calling build with no setters then gives an instance
         * equal in every field to userInfo. Passing null throws NullPointerException on the first
         * read.
         */
        public Builder(DKUserInfo userInfo) {
            objectId = userInfo.userId;
            firstName = userInfo.firstName;
            lastName = userInfo.lastName;
            gender = userInfo.gender;
            interest = userInfo.interest;
            relationship = userInfo.relationship;
            year = userInfo.year;
            month = userInfo.month;
            day = userInfo.day;
            education = userInfo.education;
            countryCode = userInfo.countryCode;
            phone = userInfo.phone;
            preferLang = userInfo.preferLang;
            locale = userInfo.locale;
            email = userInfo.email;
            password = userInfo.password;
            oldEmail = userInfo.oldEmail;
            oldPassword = userInfo.oldPassword;
            facebookId = userInfo.facebookId;
            oldFacebookID = userInfo.oldFacebookID;
            mGatewayKey = userInfo.mGatewayKey;
            mHashCode = userInfo.mHashCode;
            mOldHashCode = userInfo.mOldHashCode;
            mUserRole = userInfo.mUserRole;
        }

        /**
         * Stores into objectId, which build passes as the constructor's first argument.
         */
        public Builder setUserId(int userId) {
            objectId = userId;
            return this;
        }

        public Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder setGender(String gender) {
            this.gender = gender;
            return this;
        }

        public Builder setInterest(String interest) {
            this.interest = interest;
            return this;
        }

        public Builder setRelationship(String relationship) {
            this.relationship = relationship;
            return this;
        }

        public Builder setYear(String year) {
            this.year = year;
            return this;
        }

        public Builder setMonth(String month) {
            this.month = month;
            return this;
        }

        public Builder setDay(String day) {
            this.day = day;
            return this;
        }

        public Builder setEducation(String education) {
            this.education = education;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setPreferLang(String preferLang) {
            this.preferLang = preferLang;
            return this;
        }

        public Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        /**
         * Stores the value as given; the builder applies no hashing or masking, so whatever string
         * arrives here is what getPassword later returns.
         */
        public Builder setPassword(String passwordKey) {
            this.password = passwordKey;
            return this;
        }

        public Builder setOldEmail(String oldEmail) {
            this.oldEmail = oldEmail;
            return this;
        }

        public Builder setOldPassword(String oldPasswordKey) {
            this.oldPassword = oldPasswordKey;
            return this;
        }

        public Builder setFacebookId(String facebookId) {
            this.facebookId = facebookId;
            return this;
        }

        public Builder setOldFacebookID(String oldFacebookID) {
            this.oldFacebookID = oldFacebookID;
            return this;
        }

        public Builder setGatewayKey(String gatewayKey) {
            mGatewayKey = gatewayKey;
            return this;
        }

        public Builder setHashCode(String hashCode) {
            mHashCode = hashCode;
            return this;
        }

        public Builder setOldHashCode(String oldHashCode) {
            mOldHashCode = oldHashCode;
            return this;
        }

        public Builder setUserRole(DKUserRole userRole) {
            mUserRole = userRole;
            return this;
        }

        /**
         * Creates a new instance on each call from the current values, so one builder can produce
         * several users, and later setter calls do not touch instances already built. No field is
         * required, and nulls pass through unchanged.
         */
        public DKUserInfo build() {
            return new DKUserInfo(
                    objectId,
                    firstName,
                    lastName,
                    gender,
                    interest,
                    relationship,
                    year,
                    month,
                    day,
                    education,
                    countryCode,
                    phone,
                    preferLang,
                    locale,
                    email,
                    password,
                    oldEmail,
                    oldPassword,
                    facebookId,
                    oldFacebookID,
                    mGatewayKey,
                    mHashCode,
                    mOldHashCode,
                    mUserRole);
        }
    }
}
