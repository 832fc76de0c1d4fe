/*
 * Stand-in for the ranking server's scoreio.cgi (a game's server, not rebuilt here).
 * Answers GET scoreio.cgi?name=&score=&stage=&mode= with two lines: the 0-based rank of that
 * name's best score among its mode, then that best score. Scores are kept in memory only;
 * requests are handled one at a time on the server's own thread.
 * java stubs/CScoreIO.java [port]    (default 8080; serves http://localhost:port/scoreio.cgi)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class CScoreIO
{
	// モード別の名前ごとのベストスコア
	static Map<String, Map<String, Integer>> m_mapBest = new HashMap<>();

	public static void main(String[] args) throws Exception
	{
		int nPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", nPort), 0);
		server.createContext("/scoreio.cgi", CScoreIO::Answer);
		server.start();
		System.out.println("scoreio.cgi on port " + server.getAddress().getPort());
	}

	static void Answer(HttpExchange ex) throws java.io.IOException
	{
		Map<String, String> mapPrm = new HashMap<>();
		String strQuery = ex.getRequestURI().getRawQuery();
		for (String strPair : (strQuery == null ? "" : strQuery).split("&")){
			int n = strPair.indexOf('=');
			if (n > 0)
				mapPrm.put(strPair.substring(0, n), URLDecoder.decode(strPair.substring(n + 1), StandardCharsets.UTF_8));
		}
		// 同じ名前はベストだけ残す
		Map<String, Integer> mapMode = m_mapBest.computeIfAbsent(mapPrm.get("mode"), k -> new HashMap<>());
		int nBest = mapMode.merge(mapPrm.get("name"), Integer.parseInt(mapPrm.get("score")), Math::max);
		int nRank = 0;
		for (int nOther : mapMode.values()){
			if (nOther > nBest)
				nRank++;
		}
		String strAnswer = nRank + "\n" + nBest + "\n";
		byte[] ab = strAnswer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain");
		ex.sendResponseHeaders(200, ab.length);
		try (OutputStream os = ex.getResponseBody()){
			os.write(ab);
		}
	}
}
