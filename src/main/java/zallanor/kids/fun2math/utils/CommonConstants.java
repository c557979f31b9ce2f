/*
 * Collects shared constants: user-facing message text, portrait and landscape camera sizes, key
 * and broadcast action strings, question text for the number games, number pools and series, small
 * index arrays, integer game type codes and package name strings.
 */
package zallanor.kids.fun2math.utils;

public class CommonConstants {


    public static final String RESTORE_PURCHASE_TRANSACTION="Restore purchase transaction successfully";      // Restore purchase

    public static final String ITEM_ALREADY_PURCHASED="Please Click on restore button to enjoy ad free version.";  // Item already purchased message

    public static final String PLEASE_BUY_ITEM_FIRST="Please Click on remove button first.Thanks!";       // Click on remove ads button

    public static final int LEVEL_VERSION = 1;



    public static final String NO_NETWORK_MESSAGE="Please check your network settings and try again.";   //No Network connection

    public static final String SOMETHING_WENT_WRONG_MESSAGE="Sorry! Something went wrong. Please try again.";


    /**
     * Portrait camera size, 480 wide by 800 high; the landscape pair below is 1920 by 1080.
     */
    public static final int CAMERA_WIDTH = 480;
    public static final int CAMERA_HEIGHT = 800;


    public static final int CAMERA_WIDTH_IN_LANDSCAPE = 1920;
    public static final int CAMERA_HEIGHT__IN_LANDSCAPE = 1080;



    public static final String PASSED_GAME_TYPE = "PASSED_GAME_TYPE";
    public static final String PASSED_LEVEL = "PASSED_LEVEL";
    public static final int PIXEL_TO_METER_RATIO = 32;

    public static final String LEVEL_UPDATE_ACTION_BROADCAST_TAG="connect.dots.ACTION_UPDATE_LEVEL_UI";
    public static final String NETWORK_STATUS_CHANGE_BROADCAST_ACTION="connect.dots.network_status_change_action";

    public static final String SMALLER_NUMBER_sTRING="smaller";

    public static final String GREATER_NUMBER_STRING="greater";


    /**
     * Index 0 asks for the greater number and index 1 for the smaller; tabs and newlines lay the
     * text out over several lines.
     */
    public static final String[] QUESTION_STRING={"\tWhich number is\ngreater \nthan other ?\t","\tWhich number is\nsmaller \nthan other ?\t"};

    /**
     * Index 0 asks for ascending order and index 1 for descending.
     */
    public static final  String[] ARRANGE_NUMBERS_ORDER_QUESTION_STRING={
            "Arrange the numbers in ascending order .","Arrange the numbers in decending order ."
    };


public static final Integer[] adsConfig={0,1,2};
public static final Integer[] randomNumberConfig={0,1};
public static final Integer[] particlesConfig={0,1,2,3,4};

public static final Integer[] NUMBERS_UPTO_9 = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
/**
 * Same digits as the array above but without 0, so nine values from 1 to 9.
 */
public static final Integer[] NUMBERS_UPT1_9={1, 2, 3, 4, 5, 6, 7, 8, 9};

    /**
     * Seven rows of four consecutive numbers, starting at 0 through 6 so the last row ends at 9;
     * unlike the other arrays this field is not final and can be reassigned.
     */
    public static Integer[][] MISSING_NUMBERS_SERIES_WITH_1_DIFFERENCE = {
            {0, 1, 2, 3},
            {1, 2, 3, 4},
            {2, 3, 4, 5},
            {3, 4, 5, 6},
            {4, 5, 6, 7},
            {5, 6, 7, 8},
            {6, 7, 8, 9}
    };

    /**
     * Fields in an interface are implicitly public static final, so these are plain int codes 1 to
     * 5.
     */
    public interface GameType {
        int FIND_THE_PATH = 1;
        int FLOW_THE_DOTS = 2;

        int HEX_MASTER = 3;
        int CONNECT_NUMBER_PATTERN=4;

        int FLOW_NUMBER_PATTERN=5;


    }



    // More apps

    public interface MoreApps{
         String ONE_TOUCH_CONNECT="com.onetouch.connect";
         String CONNECT_DOTS_PATTERN="connect.dots";
        String CONNECT_DOTS="connect.dots";

        public  String FUN2LEARN="com.kids.fun2learn";
        public  String FUN2COLOR="kids.fun2.color";

        public  String FUN2MATH="zallanor.kids.fun2math";



    }
}
