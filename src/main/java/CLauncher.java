import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Does a browser's part for the applet, and no more: a window holding it, its code base (the
 * folder that holds data/ and efc/), its document base (where scoreio.cgi lives), the Mode
 * parameter, and images and sounds from the JDK; then init() and start().
 * java -cp target/classes CLauncher [Continue|Normal|Easy] [documentBase URL]
 */
class CLauncher implements AppletStub, AppletContext
{
	public String m_strMode;
	public URL m_urlCode;
	public URL m_urlDoc;

	public static void main(String[] args) throws Exception
	{
		R_stream app = new R_stream();
		Open(app, args.length > 0 ? args[0] : null, args.length > 1 ? new URL(args[1]) : null);
		app.start();
	}

	// アプレットを窓に入れて init() し、表示する
	public static Frame Open(Applet app, String strMode, URL urlDoc)
	{
		CLauncher host = new CLauncher();
		host.m_strMode = strMode;
		host.m_urlCode = R_stream.class.getProtectionDomain().getCodeSource().getLocation();
		host.m_urlDoc = (urlDoc != null) ? urlDoc : host.m_urlCode;
		app.setStub(host);

		Frame frame = new Frame("R_stream");
		app.setPreferredSize(new Dimension(R_stream.SCR_WIDTH, R_stream.SCR_HEIGHT));
		frame.add(app);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.setResizable(false);
		frame.pack();		// ピアを作ってから init()（オフスクリーン用）
		app.init();
		frame.validate();
		frame.setVisible(true);
		app.requestFocus();
		return frame;
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return m_urlDoc; }
	public URL getCodeBase() { return m_urlCode; }
	public String getParameter(String strName) { return "Mode".equals(strName) ? m_strMode : null; }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int nWidth, int nHeight) { }

	// AppletContext
	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String strName) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
	public void showDocument(URL url) { }
	public void showDocument(URL url, String strTarget) { }
	public void showStatus(String strStatus) { }
	public void setStream(String strKey, InputStream stream) { }
	public InputStream getStream(String strKey) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
