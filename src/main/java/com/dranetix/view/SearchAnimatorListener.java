package com.dranetix.view;

/** Told when SearchBarLayout has finished showing or hiding the search bar. */
public interface SearchAnimatorListener {
    void onAnimationEnd();
}
