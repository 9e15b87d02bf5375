/*
 * Stores a signed-in account's profile, business, bank, location and catalogue-filter values as
 * key/value pairs in one private Android SharedPreferences file, with a setter and a getter for
 * each value. getInstance returns a process-wide instance, though the public constructor also
 * allows separate ones. Every accessor reopens the file by name through getPrefs, and every setter
 * writes one key and commits it at once. Getters fall back to per-key defaults when a key is
 * absent, and clearUser overwrites a fixed subset of keys with empty strings or zero instead of
 * removing them. Apart from the Context, nothing is held in memory, so a value written through any
 * instance is seen by all of them.
 */
package modules.base;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationPrefs {
 
    /**
     * The instance handed out by getInstance. It is created on the first call and kept for the
     * life of the process, together with the Context it captured.
     */
    private static ApplicationPrefs prefsT;
    /**
     * Used only by getPrefs to open the preference file. It must be non-null before any get or
     * set, or the first accessor throws a NullPointerException.
     */
    protected Context context;
    /**
     * Public, so other code can open the same file directly. Changing the value points every
     * accessor at a new, empty file, and all getters would then return their defaults.
     */
    public static final String PREF_NAME = "zalrefen";
    /**
     * The constants below are the keys inside the file. Renaming a constant is harmless, but
     * changing its string value orphans any data already stored under the old key.
     */
    private static final String USER_ID = "user_id";
    private static final String FIRST_NAME = "first_name";
    private static final String BRAND = "brand";
    private static final String MANUFACTURER = "manufacturer";
    private static final String TRADER = "trader";
    private static final String LAST_NAME = "last_name";
    private static final String BUSINESS_NAME = "business_name";
    private static final String BUSINESS_ADDRESS = "business_address";
    private static final String BUSINESS_ADDRESS2 = "business_address2";
    private static final String COUNTRY = "country";
    private static final String STATE = "state";
    private static final String CITY_NAME = "city_name";
    private static final String CITY_ID = "city_id";
    private static final String ZIPCODE = "zipcode";
    private static final String MOBILE_NUMBER = "mobile_number";
    private static final String PHONE_NUMBER = "phone_number";
    private static final String USER_NAME = "username";
    private static final String USER_IMAGE = "image1";
    private static final String EMAIL = "email";
    private static final String GSTNO = "gstno";
    private static final String CREDIT = "credit";
    private static final String USER_TYPE = "user_type";
    private static final String LOGIN_WITH = "login_with";
    private static final String BANK_NAME = "bank_name";
    private static final String BANK_ACCOUNT_NAME = "bank_account_name";
    private static final String BANK_ACCOUNT_NUMBER = "bank_account_number";
    private static final String BANK_IFSD_CODE = "bank_ifsc_code";
    private static final String DISCOUNT = "discount";


    private static final String LAST_PRODUCT_UPDATE_DATE = "last_product_update_time";

    private static final String AREA_ID = "area_id";
    private static final String AREA_NAME = "area_name";
    private static final String DELIVERY_CHARGE = "delivery_charge";

    private static final String ADDRESS1 = "address_line1";

    private static final String ADDRESS2 = "address_line2";

    private static final String UNREAD_COUNT = "unread_count";

    private static final String GENDER = "gender";
    private static final String DOB = "dob";
    private static final String GCM_TOKEN = "gcmtoken";
    private static final String CURRENT_CURRENCY = "current_currency";
    private static final String GM_ID = "gm_id";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";

    private static final String CATEGORY_ID = "category_id";
    private static final String CATEGORY_NAME = "category_name";
    private static final String SUB_CATEGORY_ID = "sub_category_id";
    private static final String GENDER_NAME = "gender_name";

    /**
     * Public, so a caller may build its own instance. Each accessor reads the file by name, so
     * such an instance sees the same values as the singleton.
     */
    public ApplicationPrefs(Context context) {
        this.context = context;
    }

    public static ApplicationPrefs getInstance(Context context) {
        // Only the first call's context is kept. For example, getInstance(a) followed by
        // getInstance(b) returns the same object both times, and it still reads through a.
        if (prefsT == null) {
            prefsT = new ApplicationPrefs(context);
        }
        return prefsT;
    }

    public void clear() {
    }

    public void setUserId (String value) {
        // Every setter follows this pattern: fetch a fresh editor, put one key, commit. commit
        // writes to disk on the calling thread before returning, so the value is durable once the
        // setter ends.
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(USER_ID, value);
        prefsEditor.commit();
    }

    public String getUserId() {
        SharedPreferences prefs = getPrefs();

        // Returns null until setUserId runs, but "" after clearUser, because clearUser stores an
        // empty string rather than removing the key. Null therefore means never set, and empty
        // means cleared.
        return prefs.getString(USER_ID, null);
    }
    /**
     * Latitude and longitude are kept as strings and written independently. clearUser touches
     * neither of them.
     */
    public void setLatitude (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(LATITUDE, value);
        prefsEditor.commit();
    }

    public String getLatitude() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(LATITUDE, null);
    }
    public void setLongitude (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(LONGITUDE, value);
        prefsEditor.commit();
    }

    public String getLongitude() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(LONGITUDE, null);
    }

    /**
     * Credit is stored as text with a null default. clearUser replaces it with "".
     */
    public void setCredit (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(CREDIT, value);
        prefsEditor.commit();
    }

    public String getCredit() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(CREDIT, null);
    }

    public void setFirstName (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(FIRST_NAME, value);
        prefsEditor.commit();
    }

    public String getFirstName() {
        SharedPreferences prefs = getPrefs();

        // An unset first name reads as "test". After clearUser it reads as "", because the key
        // then exists with an empty value and the default no longer applies.
        return prefs.getString(FIRST_NAME, "test");
    }

    public void setLastName (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(LAST_NAME, value);
        prefsEditor.commit();
    }


    /**
     * Manufacturer, brand and trader each default to null. All three are among the keys that
     * clearUser blanks.
     */
    public String getManufacturer() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(MANUFACTURER, null);
    }

    public void setManufacturer (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(MANUFACTURER, value);
        prefsEditor.commit();
    }
    public String getBrand() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(BRAND, null);
    }

    public void setBrand (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(BRAND, value);
        prefsEditor.commit();
    }

    public String getTrader() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(TRADER, null);
    }

    public void setTrader (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(TRADER, value);
        prefsEditor.commit();
    }


    public String getLastName() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(LAST_NAME, null);
    }

    /**
     * The business fields, country, state, zipcode, GST number and phone number behave alike: null
     * when never written, "" after clearUser.
     */
    public void setBusinessName (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();
        prefsEditor.putString(BUSINESS_NAME, value);
        prefsEditor.commit();
    }

    public String getBusinessName() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(BUSINESS_NAME, null);
    }
    public void setBusinessAddress (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();
        prefsEditor.putString(BUSINESS_ADDRESS, value);
        prefsEditor.commit();
    }

    public String getBusinessAddress() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(BUSINESS_ADDRESS, null);
    }
    public void setBusinessAddress2 (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();
        prefsEditor.putString(BUSINESS_ADDRESS2, value);
        prefsEditor.commit();
    }

    public String getBusinessAddress2() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(BUSINESS_ADDRESS2, null);
    }
    public void setCountry (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();
        prefsEditor.putString(COUNTRY, value);
        prefsEditor.commit();
    }

    public String getCountry() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(COUNTRY, null);
    }
    public void setState (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();
        prefsEditor.putString(STATE, value);
        prefsEditor.commit();
    }

    public String getState() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(STATE, null);
    }
    public void setZipcode (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();
        prefsEditor.putString(ZIPCODE, value);
        prefsEditor.commit();
    }

    public String getZipcode() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(ZIPCODE, null);
    }
    public void setGstno (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();
        prefsEditor.putString(GSTNO, value);
        prefsEditor.commit();
    }

    public String getGstno() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(GSTNO, null);
    }
    public void setPhoneNumber (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();
        prefsEditor.putString(PHONE_NUMBER, value);
        prefsEditor.commit();
    }

    public String getPhoneNumber() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(PHONE_NUMBER, null);
    }

    /**
     * City id defaults to null and is not reset by clearUser. The city name below defaults to ""
     * and is reset, so after clearUser the id can still name a city while the name is blank.
     */
    public void setCityId (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(CITY_ID, value);
        prefsEditor.commit();
    }

    public String getCityId() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(CITY_ID, null);
    }

    public void setCityName (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(CITY_NAME, value);
        prefsEditor.commit();
    }

    public String getCityName() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(CITY_NAME, "");
    }

    public void setBankName (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(BANK_NAME, value);
        prefsEditor.commit();
    }

    /**
     * The bank getters default to "", so an unset value and a cleared one look the same to
     * callers.
     */
    public String getBankName() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(BANK_NAME, "");
    }

    public void setBankAccountName (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(BANK_ACCOUNT_NAME, value);
        prefsEditor.commit();
    }

    public String getBankAccountName() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(BANK_ACCOUNT_NAME, "");
    }
    public void setBankAccountNumber (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(BANK_ACCOUNT_NUMBER, value);
        prefsEditor.commit();
    }

    public String getBankAccountNumber() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(BANK_ACCOUNT_NUMBER, "");
    }
    public void setBankIfsdCode (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(BANK_IFSD_CODE, value);
        prefsEditor.commit();
    }

    public String getBankIfsdCode() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(BANK_IFSD_CODE, "");
    }    public void setDiscount (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(DISCOUNT, value);
        prefsEditor.commit();
    }

    /**
     * Discount is kept as text with a "" default. This class does no numeric parsing of it.
     */
    public String getDiscount() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(DISCOUNT, "");
    }

    /**
     * Neither area id nor area name is reset by clearUser, so both outlast it.
     */
    public void setAreaId (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(AREA_ID, value);
        prefsEditor.commit();
    }

    public String getAreaId() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(AREA_ID, "");
    }

    public void setAreaName (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(AREA_NAME, value);
        prefsEditor.commit();
    }

    public String getAreaName() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(AREA_NAME, "");
    }

    public void setLastProductUpdateDate (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(LAST_PRODUCT_UPDATE_DATE, value);
        prefsEditor.commit();
    }

    public String getLastProductUpdateDate() {
        SharedPreferences prefs = getPrefs();

        // While no update time is stored, a fixed timestamp string is returned, so callers always
        // get non-null text. clearUser does not reset this key.
        return prefs.getString(LAST_PRODUCT_UPDATE_DATE, "2010-01-01 00:00:00");
    }

    public void setMobileNumber (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(MOBILE_NUMBER, value);
        prefsEditor.commit();
    }

    public String getMobileNumber() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(MOBILE_NUMBER, "");
    }

    /**
     * Stored under "username". Unlike the first and last name, clearUser leaves it untouched.
     */
    public void setUserName (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(USER_NAME, value);
        prefsEditor.commit();
    }

    public String getUserName() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(USER_NAME, "");
    }

    /**
     * The stored key string differs from the method name. Keep it as is, or images already saved
     * become unreadable through this getter.
     */
    public void setUserImage (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(USER_IMAGE, value);
        prefsEditor.commit();
    }

    public String getUserImage() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(USER_IMAGE, "");
    }

    public void setEmail (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(EMAIL, value);
        prefsEditor.commit();
    }

    public String getEmail() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(EMAIL, "");
    }

    public void setGender (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(GENDER, value);
        prefsEditor.commit();
    }

    public String getGender() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(GENDER, "");
    }

    public void setDob (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(DOB, value);
        prefsEditor.commit();
    }

    public String getDob() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(DOB, "");
    }

    public void setAddress1 (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(ADDRESS1, value);
        prefsEditor.commit();
    }

    public String getAddress1() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(ADDRESS1, "");
    }

    /**
     * Stored as an int, unlike most values here. If the key ever held another type, getInt would
     * throw ClassCastException instead of returning the default.
     */
    public void setUnreadCount (int value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putInt(UNREAD_COUNT, value);
        prefsEditor.commit();
    }

    public int getUnreadCount() {
        SharedPreferences prefs = getPrefs();

        return prefs.getInt(UNREAD_COUNT, 0);
    }

    public void setAddress2 (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(ADDRESS2, value);
        prefsEditor.commit();
    }

    public String getAddress2() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(ADDRESS2, "");
    }

    /**
     * Also an int. clearUser writes 0, which equals the getter's default, so a cleared value
     * cannot be told apart from one never set.
     */
    public void setLoginWith (int value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putInt(LOGIN_WITH, value);
        prefsEditor.commit();
    }

    public int getLoginWith() {
        SharedPreferences prefs = getPrefs();

        return prefs.getInt(LOGIN_WITH, 0);
    }

    public void setCurrentCurrency (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(CURRENT_CURRENCY, value);
        prefsEditor.commit();
    }

    public String getCurrentCurrency() {
        SharedPreferences prefs = getPrefs();

        // The fallback applies only while the key is absent. clearUser never writes this key, so a
        // chosen currency persists across it.
        return prefs.getString(CURRENT_CURRENCY, "USD");
    }
    /**
     * Client type is stored under the USER_TYPE key, so this setter and both getters below share
     * one value.
     */
    public void setClientType (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(USER_TYPE, value);
        prefsEditor.commit();
    }

    public String getClientType() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(USER_TYPE, "");
    }
    /**
     * Reads the same key with the same default as getClientType, so the two always return equal
     * strings.
     */
    public String getClientTypeForMenu() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(USER_TYPE, "");
    }

    /**
     * Stored as a float. getDeliveryCharge returns 0 when nothing is stored, and clearUser does
     * not reset it.
     */
    public void setDeliveryCharge(float value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putFloat(DELIVERY_CHARGE, value);
        prefsEditor.commit();
    }

    public float getDeliveryCharge() {
        SharedPreferences prefs = getPrefs();

        return prefs.getFloat(DELIVERY_CHARGE, 0);
    }

    /**
     * The token survives clearUser and reads as "" until it is first set.
     */
    public void setGcmToken (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(GCM_TOKEN, value);
        prefsEditor.commit();
    }

    public String getGcmToken() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(GCM_TOKEN, "");
    }

    /**
     * The four filter values (category id, sub-category id, gender name and category name) default
     * to "" and are not reset by clearUser, so they outlast it.
     */
    public void setFilterCategoryId (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(CATEGORY_ID, value);
        prefsEditor.commit();
    }

    public String getFilterCategoryId() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(CATEGORY_ID, "");
    }

    public void setFilterSubCategoryId (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(SUB_CATEGORY_ID, value);
        prefsEditor.commit();
    }

    public String getFilterSubCategoryId() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(SUB_CATEGORY_ID, "");
    }

    public void setFilterGenderName (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(GENDER_NAME, value);
        prefsEditor.commit();
    }

    public String getFilterGenderName() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(GENDER_NAME, "");
    }

    public void setFilterCategoryName (String value) {
        SharedPreferences.Editor prefsEditor = getPrefsEditor();

        prefsEditor.putString(CATEGORY_NAME, value);
        prefsEditor.commit();
    }

    public String getFilterCategoryName() {
        SharedPreferences prefs = getPrefs();

        return prefs.getString(CATEGORY_NAME, "");
    }



    /**
     * Overwrites 26 keys one at a time, with each setter committing separately, so 26 synchronous
     * disk writes run in sequence. If the process stops midway, earlier keys are blank while later
     * ones keep their old values. Keys not listed here stay as they were: location, city id, area,
     * address lines, username, gender, date of birth, currency, token, filters, unread count, last
     * product update and delivery charge.
     */
    public void clearUser (){
        // Empty strings are stored rather than keys removed. Getters whose default is null or
        // "test" therefore return "" afterwards, for example getUserId and getFirstName.
        setUserId ("");
        setFirstName("");
        setLastName("");
        setBusinessName("");
        setBusinessAddress("");
        setBusinessAddress2("");
        setCountry("");
        setState("");
        setCityName("");
        setZipcode("");
        setMobileNumber("");
        setGstno("");
        setPhoneNumber("");
        setEmail("");
        setUserImage("");
        setCredit("");
        setClientType("");
        // The only int in this list. Writing 0 matches getLoginWith's default.
        setLoginWith(0);
        setBankName("");
        setBankAccountName("");
        setBankAccountNumber("");
        setBankIfsdCode("");
        setDiscount("");
        setManufacturer("");
        setTrader("");
        setBrand("");
    }
    protected SharedPreferences getPrefs() {
        // Reopens the file on every call. Android caches the SharedPreferences object per name
        // within a process, so after the first load this is a lookup rather than a disk read.
        // MODE_PRIVATE keeps the file private to this app.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    protected SharedPreferences.Editor getPrefsEditor() {
        // Each setter gets a new editor, so edits are never batched. Grouping several puts into
        // one write would need a single editor and a single commit.
        return getPrefs().edit();
    }
}
