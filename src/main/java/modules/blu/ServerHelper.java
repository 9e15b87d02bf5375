package modules.blu;

public class ServerHelper {

    // for image path

    public static final String Image_New_Path_Product = "https://www.shop.example/images/products/393_524/";
    /**
     * Each image base ends with "/", so callers append the file name directly.
     */
    public static final String Image_Path = "https://www.shop.example/images/category/main_category/";
    public static final String Image_Path_User = "https://www.shop.example/images/user/228_152/";
    public static final String Image_Path_Product = "https://www.shop.example/images/products/600_800/";
    public static final String Image_Path_MERCHANT = "https://www.shop.example/images/merchant/228_152/";
    public static final String Image_Path_BRAND = "https://www.shop.example/images/brand/456_304/";
    public static final String Image_Path_COLOR = "https://www.shop.example/images/color/393_524/";


    public static final String server = "https://www.shop.example/webservices/";

    /**
     * Login and INSERT_ORDER hit the same services.php. INSERT_ORDER fixes mode=insertneworder,
     * while Login leaves the query to the caller.
     */
    public static final String Login = server +"services.php";

    public static final String INSERT_ORDER = server + "services.php?mode=insertneworder";

}
