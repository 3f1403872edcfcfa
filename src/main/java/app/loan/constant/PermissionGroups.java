package app.loan.constant;

/**
 * The dangerous permissions of each permission group that the app asks for.
 */
public final class PermissionGroups {

    private PermissionGroups() {
    }

    /**
     * A group name gives its permissions; any other name is a single permission.
     */
    public static String[] getPackagePermissions(String permission) {
        switch (permission) {
            case "android.permission-group.LOCATION":
                return new String[]{"android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION"};
            case "android.permission-group.PHONE":
                return new String[]{"android.permission.READ_PHONE_STATE",
                        "android.permission.CALL_PHONE"};
            case "android.permission-group.STORAGE":
                return new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"};
            default:
                return new String[]{permission};
        }
    }
}
