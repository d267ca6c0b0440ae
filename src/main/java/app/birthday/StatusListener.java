package app.birthday;

/**
 * Receives step and progress codes from a long job, plus the path of its result.
 */
public interface StatusListener
{
	public void onStep(int stepCode);
	public void onProgress(int progressCode);
	public void onPathReady(String path);
}
