package callback;

/** Told which image the viewer shows after a swipe. */
public interface PageChangeListener {
    void onPageSelected(int position);
}
