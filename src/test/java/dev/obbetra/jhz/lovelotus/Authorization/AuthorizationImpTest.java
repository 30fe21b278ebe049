/*
 * Tests the authorization object against a local IdCheckService, whose address reaches the code
 * through the idcheck.host system property. authResult is replaced by a shadow that keeps the last
 * status and message. auth() reads the result straight after the call, with no looper idling, so
 * the answer must be delivered within the auth call itself. The tests cover a matching and a
 * mismatching id, a name with a space, & and =, and failure on a refused connection or an unknown
 * path.
 */
package dev.obbetra.jhz.lovelotus.Authorization;

import static org.junit.Assert.assertArrayEquals;

import dev.obbetra.jhz.lovelotus.AppActivity;
import dev.obbetra.jhz.lovelotus.AppLauncher;

import idcheck.IdCheckService;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AuthorizationImpTest.ShadowAuthorizationImp.class)
public class AuthorizationImpTest {
	private static final String VALID_ID = "11010519491231002X";

	@Implements(AuthorizationImp.class)
	public static class ShadowAuthorizationImp {
		static String[] result;

		@Implementation
		protected void authResult(String status, String msg) {
			result = new String[] {status, msg};
		}
	}

	private IdCheckService service;

	@Before
	public void start() throws Exception {
		service = new IdCheckService(0);
		System.setProperty("idcheck.host", service.address());
		AppLauncher.start();
	}

	@After
	public void stop() {
		service.stop();
		System.clearProperty("idcheck.host");
	}

	private String[] auth(String name, String idcard) {
		// Cleared first, so a call that never reaches authResult returns null instead of the
		// previous answer.
		ShadowAuthorizationImp.result = null;
		AppActivity.authorization.auth(name, idcard);
		return ShadowAuthorizationImp.result;
	}

	@Test
	public void serviceAnswerReachesTheGame() {
		assertArrayEquals(new String[] {"01", "王芳: 实名认证通过"}, auth("王芳", VALID_ID));
		assertArrayEquals(new String[] {"02", "王芳: 实名认证不一致"}, auth("王芳", "110105194912310021"));
	}

	@Test
	public void nameWithReservedCharactersArrivesIntact() {
		assertArrayEquals(new String[] {"01", "欧阳 a&b=c: 实名认证通过"}, auth("欧阳 a&b=c", VALID_ID));
	}

	@Test
	public void networkErrorOrUnreadableAnswerFails() throws Exception {
		int closedPort;
		// Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
		// so the connection attempt is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		System.setProperty("idcheck.host", "http://127.0.0.1:" + closedPort);
		assertArrayEquals(new String[] {"-1", "认证失败"}, auth("王芳", VALID_ID));

		System.setProperty("idcheck.host", service.address() + "/missing");
		assertArrayEquals(new String[] {"-1", "认证失败"}, auth("王芳", VALID_ID));
	}
}
