package fly.fish.asdk;

/**
 * Holds the last role report that the game sent, which the channel reads when it pays.
 */
public class SkipActivity {
	/**
	 * Null until the game's first role report.
	 */
	public static String userInfo;
}
