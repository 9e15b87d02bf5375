/*
 * Builds every server address from BASE: the image folders, the web-service directory, and two
 * endpoints on the same services script, one of which adds a mode query parameter for new orders.
 * All are static finals computed once when the class loads, so setting the system property
 * afterwards changes none of them.
 */
package modules.blu;

public class ServerHelper {

    /**
     * The server's base address, read once from the system property "shop.server" (ends with "/").
     */
    public static final String BASE = System.getProperty("shop.server", "https://www.shop.example/");

    // for image path

    public static final String Image_New_Path_Product = BASE + "images/products/393_524/";
    public static final String Image_Path = BASE + "images/category/main_category/";
    public static final String Image_Path_User = BASE + "images/user/228_152/";
    public static final String Image_Path_Product = BASE + "images/products/600_800/";
    public static final String Image_Path_MERCHANT = BASE + "images/merchant/228_152/";
    public static final String Image_Path_BRAND = BASE + "images/brand/456_304/";
    public static final String Image_Path_COLOR = BASE + "images/color/393_524/";


    public static final String server = BASE + "webservices/";

    public static final String Login = server +"services.php";

    public static final String INSERT_ORDER = server + "services.php?mode=insertneworder";

}
