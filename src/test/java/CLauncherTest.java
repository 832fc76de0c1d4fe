/*
 * Opens a fresh applet in Easy mode and checks that `InitApplet` loads every sound and image
 * without media errors and fills the progress bar.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CLauncherTest
{
	// 起動：ロード画面から全データが読み込まれる
	@Test
	void testStartLoadsEverything()
	{
		CTestApp app = CTestApp.Open("Easy", null);
		assertTrue(app.GAMEMODE_EASY);
		assertFalse(app.CONTINUE_MODE);

		assertTrue(app.InitApplet());
		for (int i = 0; i < R_stream.MAX_EFFECT; i++)
			assertNotNull(app.m_aEffect[i]);
		for (int i = 0; i < R_stream.MAX_IMAGE; i++)
			assertTrue(app.m_aImage[i].getWidth(app) > 0);
		assertFalse(app.m_MediaT.isErrorAny());
		assertEquals(R_stream.PER_WIDTH, app.m_nLoadTotal);	// 進行バーが最後まで
	}
}
