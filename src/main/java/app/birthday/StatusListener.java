package app.birthday;

/**
 * Receives step and progress percentages from a long job, plus the path of its result.
 */
public interface StatusListener
{
	public void onStep(int percent);
	public void onProgress(int percent);
	public void onPathReady(String path);
}
