/*
 * Root presenter type; the presenters below use start() as their entry point, and some do their
 * first load there.
 */
package com.galdalia.dgk;

public interface BasePresenter {

    void start();
}
