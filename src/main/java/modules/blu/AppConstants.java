/*
 * Collects app-wide constants: string keys for intent extras, a request code, and the MERCHANT and
 * CUSTOMER codes, which are strings and so must be compared with equals rather than ==.
 */
package modules.blu;

public class AppConstants {

    public static final String MERCHANT = "3";
    public static final int INTENT_FILTER_REQUST_CODE = 101;
    public static final String CATEGORY = "category";
    public static final String SUB_CATEGORY = "sub_category";
    public static final String SECOND_SUB_CATEGORY = "second_sub_category";
    public static final String INTENT_STATUS_FROM = "status_from";
    public static final String INTENT_USER_TYPE = "user_type";
    public static final String COLOR = "color";
    public static final String PRICE = "price";
    public static final String SIZE = "size";
    public static final String CITY = "city";
    public static final String GENDER = "gender";
    public static final String DEAL_IDS = "deal_ids";
    public static final String CATEGORY_NAME = "category_name";
    public static final String GENDER_NAME = "gender_name";
    public static final String BRAND = "brand";
    /**
     * This is the only non-final field, so it can be reassigned at runtime and every reader sees
     * the value last assigned.
     */
    public static String CUSTOMER_CAARE_NO = "";
    public static final String CUSTOMER = "4";
    public static final String RECEIVER_GCM_CHAT = "Contact";


}
