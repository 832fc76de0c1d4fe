/*
 * Sends one score as a GET query to scoreio.cgi relative to the base URL, and keeps the rank and
 * score parsed from the first two response lines for GetRank and GetScore.
 */
import java.io.DataInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

class CioCGI
{
	public final int MAX_RANKING = 100;
	public URL	m_urlBase;
	public String	m_strName;
	public int m_nRank;
	public int m_nScore;

	public int GetRank()
	{
		return m_nRank;
	}
	public int GetScore()
	{
		return m_nScore;
	}
	/**
	 * Any exception, such as a connection error or a missing or non-numeric line, returns false;
	 * the rank and score are meaningful only after true.
	 */
	public boolean AddScore(int nScore, int nStage, String strName, int nMode)
	{	// データをＣＧＩに転送する
		DataInputStream	dis;
		URLConnection urlc;

		try {
			String	strQuery;
			strQuery = "name=" + URLEncoder.encode(strName);
			strQuery += "&score=" + String.valueOf(nScore);
			strQuery += "&stage=" + String.valueOf(nStage);
			strQuery += "&mode=" + String.valueOf(nMode);

			urlc = new URL(m_urlBase, "scoreio.cgi?"+strQuery).openConnection();
			urlc.setDoInput(true);
			urlc.setUseCaches(false);

			dis = new DataInputStream(urlc.getInputStream());

			try {
				m_nRank = Integer.parseInt(dis.readLine());	// 順位
				m_nScore = Integer.parseInt(dis.readLine());	// スコア
			} finally {
				// Closes the stream even when parsing fails.
				dis.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	public CioCGI(URL urlBase)
	{
		m_urlBase = urlBase;
	}
}
