package hzgo.ui.activity;

/**
 * Base of the trade-in screens; the same as the loan face's.
 */
public abstract class BaseActivity extends com.galdalia.dgk.ui.activity.BaseActivity {
}
