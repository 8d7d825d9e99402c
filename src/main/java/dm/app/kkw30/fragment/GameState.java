package dm.app.kkw30.fragment;

/**
 * The app's screens, in the order a user passes through them.
 */
public enum GameState {
    /**
     * Line.java moves on to Login once a line that answered is chosen.
     */
    Line,
    Login,
    Loby,
    Play
}
