/*
 * Stand-in for the wheel widget (kankan.wheel.widget), which no registry serves, under the short
 * names its callers use: the scrolling listener, a() when a wheel starts scrolling, b() when it ends.
 */
package kankan.wheel.widget;

public interface c {

    void a();

    void b();
}
