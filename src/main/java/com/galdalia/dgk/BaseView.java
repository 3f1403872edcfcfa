/*
 * Root view type; every presenter below hands itself to its view through setPresenter in its
 * constructor.
 */
package com.galdalia.dgk;

import android.support.annotation.NonNull;

public interface BaseView<T> {

    void setPresenter(@NonNull T presenter);
}
