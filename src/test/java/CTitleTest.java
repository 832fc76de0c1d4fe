/*
 * Tests the title menu, the continue screen and score entry. The blocking loops of `CTitle` and
 * `GameMain` run on a pool thread while the test thread sets key and mouse flags. `Run` and
 * `WaitFor` poll every 50 ms for at most 200 rounds, about ten seconds, then fail if the job is
 * not done. Score entry talks to the `CScoreIO` script, started as a separate `java` process on a
 * free port.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Event;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import org.junit.jupiter.api.Test;

class CTitleTest
{
	// 別スレッドで走らせ、終わるまで入力を送り続ける
	static <T> T Run(Supplier<T> job, Runnable input) throws Exception
	{
		// `supplyAsync` runs the job on the common pool, leaving this thread free to feed input.
		CompletableFuture<T> fut = CompletableFuture.supplyAsync(job);
		WaitFor(fut::isDone, input);
		return fut.get();
	}

	static void WaitFor(BooleanSupplier cond, Runnable input) throws Exception
	{
		// Input is sent before each wait, so a loop that polls once still sees it.
		for (int i = 0; i < 200 && !cond.getAsBoolean(); i++){
			input.run();
			Thread.sleep(50);
		}
		assertTrue(cond.getAsBoolean());
	}

	// タイトル：↓とスペースでボス練習、Ｓキーと右クリックでサウンド切り替え
	@Test
	void testMenuAndSoundToggle() throws Exception
	{
		CTestApp app = CTestApp.Loaded();
		CTitle title = new CTitle(app);
		// The first round presses down. Later rounds also press space, so the cursor moves to item
		// 1 and then selects it.
		int nChoice = Run(title::Mouse, () -> {
			if (app.m_bKeyDown)
				app.m_bKeySpace = true;
			app.m_bKeyDown = true;
		});
		assertEquals(1, nChoice);
		app.ClearKeyBuffer();

		boolean bSound = app.m_bSoundMode;
		// The `s` key flips the sound mode, and a right click (`META_MASK`) flips it back.
		app.keyDown(new Event(app, 0, Event.KEY_PRESS, 0, 0, 's', 0), 's');
		assertEquals(!bSound, app.m_bSoundMode);
		app.mouseDown(new Event(app, 0, Event.MOUSE_DOWN, 0, 0, 0, Event.META_MASK), 0, 0);
		assertEquals(bSound, app.m_bSoundMode);
	}

	// コンティニュー：Ｚで得点と残機を戻して続け、Ｘでゲームオーバー
	@Test
	void testContinueOrGameOver() throws Exception
	{
		CTestApp app = CTestApp.Loaded();
		app.NewGame();
		app.m_nStage = 0;
		CompletableFuture<Integer> game = CompletableFuture.supplyAsync(app::GameMain);

		app.m_nScore = 77;
		app.m_nRestPlayer = 0;
		// A death with no lives left opens the continue screen. Holding space chooses to continue,
		// which the test expects to reset the score to 0 and lives to 2.
		app.m_nDeadCount = 1;
		WaitFor(() -> app.m_nScore == 0 && app.m_nRestPlayer == 2, () -> app.m_nKeySpace = 1);
		app.m_nKeySpace = 0;
		assertTrue(app.m_aWork[0].GetFlag(CChrObj.WORKUSE));

		app.m_nRestPlayer = 0;
		app.m_nDeadCount = 1;
		// Shift chooses game over, and `GameMain` is expected to return 0.
		WaitFor(game::isDone, () -> app.m_nKeyShift = 1);
		assertEquals(0, game.get());
		app.ClearKeyBuffer();
	}

	// スコア登録：順位が返る、名前なし、同じ名前の低い得点、サーバーなし
	@Test
	void testScoreEntry() throws Exception
	{
		int nPort;
		// The operating system picks a free port, which is closed again and handed to the server.
		try (ServerSocket sock = new ServerSocket(0)){
			nPort = sock.getLocalPort();
		}
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
			"stubs/CScoreIO.java", "" + nPort).redirectErrorStream(true).start();
		try {
			// The server prints one line once it is listening, so reading it waits for start-up.
			new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
			CTestApp app = CTestApp.Open("Normal", new URL("http://localhost:" + nPort + "/"));
			CTitle title = new CTitle(app);
			Runnable click = () -> app.m_nMouseLeft = 1;

			app.m_TextName.setText("");
			// An empty name is refused before any request is sent.
			assertFalse(title.RectScore());
			assertTrue(app.m_astrText.contains("名前がありません"));

			app.m_nScore = 50;
			app.m_TextName.setText("ほし");
			assertTrue(Run(title::RectScore, click));
			assertTrue(app.m_astrText.contains("1位でした！"));

			app.m_nScore = 30;
			app.m_TextName.setText("そら");
			assertTrue(Run(title::RectScore, click));
			assertTrue(app.m_astrText.contains("2位でした！"));

			app.m_TextName.setText("ほし");
			// The server keeps only each name's best score, so resending "ほし" with 30 still ranks
			// first on 50.
			assertTrue(Run(title::RectScore, click));
			assertTrue(app.m_astrText.contains("1位のままです。"));

			server.destroy();
			server.waitFor();
			// With the server stopped, the request fails, and `RectScore` returns false with the
			// failure text.
			assertFalse(Run(title::RectScore, click));
			assertTrue(app.m_astrText.contains("通信に失敗しました。"));
		} finally {
			server.destroy();
		}
	}
}
