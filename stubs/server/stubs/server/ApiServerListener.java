/*
 * Brings up the stand-in for the app's web API (ApiServer) when a test run starts, so that
 * `mvn test` needs nothing started by hand. Registered as a surefire listener.
 */
package stubs.server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class ApiServerListener extends RunListener {

	@Override
	public void testRunStarted(Description description) {
		ApiServer.start();
	}
}
