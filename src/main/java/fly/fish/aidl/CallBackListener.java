package fly.fish.aidl;

/**
 * Answers a channel's launch step: a result code and the channel's flag.
 */
public interface CallBackListener {
	void callback(int code, boolean flag);
}
