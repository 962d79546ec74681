package unnamed;

/**
 * The steps of the loading circle's animation, reported by its views to LoadingAnimator.
 */
public enum ProgressState {
    MAIN_CIRCLE_TRANSLATED_TOP,
    MAIN_CIRCLE_DRAWN_TOP,
    MAIN_CIRCLE_TRANSLATED_CENTER
}
