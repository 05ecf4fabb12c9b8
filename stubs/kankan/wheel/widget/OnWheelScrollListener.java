/*
 * Stand-in for the wheel widget (kankan.wheel.widget), which no registry serves: the scrolling
 * listener, told when a wheel starts scrolling and when it ends.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {

    /**
     * These methods take no argument here, while the wheel widget passes them the WheelView that
     * scrolled.
     */
    void onScrollingStarted();

    void onScrollingFinished();
}
