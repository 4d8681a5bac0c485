/*
 * Stand-in for the configuration server that the client library in com.solbetix talks to over
 * TCP port 1936. It is NOT that server: it commands no PLC, logs nothing and opens no database.
 * It answers the client's requests from a data folder only:
 *   configs/<PLC address>.dwx    configurations, sent and stored as the client's XML
 *   databases/<name>.xml         SQL Server and ODBC databases: a Database element holding Table
 *                                and Column elements
 *   drives/<letter>/...          the server machine's drives; an .mdb file there stands in for an
 *                                Access file and holds the same XML as a database file
 * Start it with: java stubs/StandInServer.java [data folder]   (default: stubs/data)
 */

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class StandInServer {

	private static final String CONFIG_START = "PLC CONFIG-";
	private static final String CONFIG_END = "-ENDCONFIG";
	private static final Pattern DRIVE_PATH = Pattern.compile("([A-Za-z]):/*(.*)");

	private final Path data;

	StandInServer(Path data) {
		this.data = data;
	}

	public static void main(String[] args) throws Exception {
		Path data = Paths.get(args.length > 0 ? args[0] : "stubs/data").toAbsolutePath();
		StandInServer server = new StandInServer(data);
		try (ServerSocket listener = new ServerSocket(1936, 50, InetAddress.getLoopbackAddress())) {
			System.out.println("Stand-in server on 127.0.0.1:1936, data folder " + data);
			while (true) {
				Socket client = listener.accept();
				new Thread(() -> server.serve(client)).start();
			}
		}
	}

	/**
	 * The client sends its requests with no delimiter, so a request is what arrives before the
	 * line goes quiet, except that a sent configuration runs up to -ENDCONFIG.
	 */
	void serve(Socket client) {
		try (Socket socket = client) {
			socket.setSoTimeout(50);
			Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
			StringBuilder pending = new StringBuilder();
			char[] chunk = new char[8192];
			int read = 0;
			while (read >= 0) {
				try {
					read = in.read(chunk);
					if (read > 0) {
						pending.append(chunk, 0, read);
						continue;
					}
				} catch (SocketTimeoutException quiet) {
					read = 0;
				}
				while (pending.indexOf(CONFIG_START) == 0 && pending.indexOf(CONFIG_END) > 0) {
					int end = pending.indexOf(CONFIG_END);
					storeConfiguration(pending.substring(CONFIG_START.length(), end));
					pending.delete(0, end + CONFIG_END.length());
				}
				if (pending.length() > 0 && pending.indexOf(CONFIG_START) != 0) {
					String reply = answer(pending.toString());
					pending.setLength(0);
					if (reply != null) {
						socket.getOutputStream().write(reply.getBytes(StandardCharsets.UTF_8));
						socket.getOutputStream().flush();
					}
				}
			}
		} catch (Exception e) {
			System.out.println("Connection ended: " + e);
		}
	}

	String answer(String request) throws Exception {
		System.out.println("Request: " + request.split("\\|")[0]);
		if (request.equals("WILL CONNECT")) {
			return "CONNECT:YES";
		} else if (request.equals("STATUS")) {
			return "STATUS:True:True";
		} else if (request.startsWith("REQUEST PLC CONFIG-")) {
			Path file = data.resolve("configs").resolve(request.substring(19) + ".dwx");
			return (Files.isRegularFile(file) ? Files.readString(file) : "") + "END CONFIG";
		} else if (request.startsWith("REQUESTDATAINFO|")) {
			return "BEGINDBDATA@\r\n" + databaseInformation(request.split("\\|", -1)) + "\r\nENDDBDATA";
		} else if (request.startsWith("REQUESTDATABASELIST|")) {
			String[] fields = request.split("\\|", -1);
			List<String> names = new ArrayList<>();
			for (Path file : list(data.resolve("databases"))) {
				String name = file.getFileName().toString();
				if (name.endsWith(".xml")) {
					names.add(name.substring(0, name.length() - 4));
				}
			}
			String host = fields[1].isEmpty() ? "(local)" : fields[1];
			return "BEGINDBLIST|" + host + "|" + names.size() + "|" + join(names) + "ENDDBLIST";
		} else if (request.equals("REQUEST DRIVESA")) {
			List<String> drives = new ArrayList<>();
			for (Path drive : list(data.resolve("drives"))) {
				if (Files.isDirectory(drive)) {
					drives.add(drive.getFileName() + ":");
				}
			}
			return "DRIVE LISTA|" + join(drives) + "ENDDRLISTA";
		} else if (request.startsWith("REQUEST DIRSA|")) {
			List<String> entries = new ArrayList<>();
			Path folder = onDrive(request.substring(14));
			if (folder != null) {
				for (Path entry : list(folder)) {
					String name = entry.getFileName().toString();
					if (Files.isDirectory(entry) || name.endsWith(".mdb")) {
						entries.add(name);
					}
				}
			}
			return "REQUESTED DIRSA|" + String.join("|", entries);
		}
		System.out.println("Unknown request, no answer.");
		return null;
	}

	/**
	 * Echoes the requested connection in a Database element, as the file format writes it, with
	 * the tables of that database.
	 */
	private String databaseInformation(String[] fields) throws Exception {
		int type = Integer.parseInt(fields[1]);
		boolean sqlServer = fields.length > 5;
		Path source;
		if (type == 1) {
			source = onDrive(fields[2]);
		} else {
			source = data.resolve("databases").resolve((sqlServer ? fields[5] : fields[2]) + ".xml");
		}
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element database = doc.createElement("Database");
		database.setAttribute("theType", String.valueOf(type + 2));
		database.setAttribute("theUsername", sqlServer ? fields[3] : "");
		database.setAttribute("thePassword", sqlServer ? fields[4] : "");
		database.setAttribute("theData", sqlServer ? fields[2] + "!" + fields[5] : fields[2]);
		doc.appendChild(database);
		if (source != null && Files.isRegularFile(source)) {
			NodeList tables = parse(Files.readString(source)).getElementsByTagName("Table");
			for (int n = 0; n < tables.getLength(); n++) {
				database.appendChild(doc.importNode(tables.item(n), true));
			}
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter out = new StringWriter();
		transformer.transform(new DOMSource(doc), new StreamResult(out));
		return out.toString();
	}

	private void storeConfiguration(String xml) {
		try {
			NodeList plcs = parse(xml).getElementsByTagName("PLC");
			String address = plcs.getLength() > 0 ? ((Element) plcs.item(0)).getAttribute("ipAddress") : "";
			if (address.isEmpty()) {
				System.out.println("Configuration without a PLC address, not stored.");
				return;
			}
			Path configs = Files.createDirectories(data.resolve("configs"));
			Files.writeString(configs.resolve(address + ".dwx"), xml);
			System.out.println("Stored configuration of PLC " + address);
		} catch (Exception e) {
			System.out.println("Configuration not stored: " + e);
		}
	}

	/** A path such as C:/Plant/ names the folder drives/C/Plant, or null. */
	private Path onDrive(String path) {
		Matcher m = DRIVE_PATH.matcher(path.replace('\\', '/'));
		return m.matches() ? data.resolve("drives").resolve(m.group(1)).resolve(m.group(2)) : null;
	}

	private static Document parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new java.io.StringReader(xml)));
	}

	private static List<Path> list(Path folder) throws Exception {
		if (!Files.isDirectory(folder)) {
			return new ArrayList<>();
		}
		try (Stream<Path> entries = Files.list(folder)) {
			return entries.sorted().toList();
		}
	}

	/** Each name followed by "|". */
	private static String join(List<String> names) {
		StringBuilder out = new StringBuilder();
		for (String name : names) {
			out.append(name).append('|');
		}
		return out.toString();
	}
}
