/*
 * Stand-in for the app's ASMX web service and the SQL Server database behind it: a small HTTP
 * server on this machine's loopback, at /CM_APP/WebService.asmx, that answers the four SOAP 1.1
 * operations of Connectivity by running the given qry on an in-memory H2 database in MSSQLServer
 * mode, created at start from src/main/sql/schema.sql and loaded with stubs/webservice/sample_data.sql.
 *
 * Run from the project's root: WebService [port] (8085 unless given; 0 takes a free port).
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.h2.tools.RunScript;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WebService {
    public static final String PATH = "/CM_APP/WebService.asmx";
    static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    /** what the service answers when a query finds no row */
    static final String NO_ROW = "0000000000";
    /** SQL Server takes a string literal as a column alias (count(*) 'cnt'); H2 wants an identifier */
    static final Pattern LITERAL_ALIAS = Pattern.compile("\\)\\s+'(\\w+)'(?=\\s*(,|\\bfrom\\b))", Pattern.CASE_INSENSITIVE);

    public final Connection db;
    final HttpServer server;

    public WebService(int port) throws Exception {
        // a private in-memory database, open while this connection is
        db = new org.h2.Driver().connect("jdbc:h2:mem:;MODE=MSSQLServer", new Properties());
        run_script("src/main/sql/schema.sql");
        run_script("stubs/webservice/sample_data.sql");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        WebService service = new WebService(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println("Web service stand-in at " + service.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() throws SQLException {
        server.stop(0);
        db.close();
    }

    void run_script(String file) throws IOException, SQLException {
        try (Reader script = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            RunScript.execute(db, script);
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Node soap_body = factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS(SOAP_NS, "Body").item(0);
            Element call = first_element(soap_body);
            String operation = call.getLocalName();
            String qry = call.getElementsByTagNameNS("*", "qry").item(0).getTextContent();
            body = "<" + operation + "Response xmlns=\"" + escape(call.getNamespaceURI()) + "\"><" + operation + "Result>"
                    + escape(answer(operation, qry)) + "</" + operation + "Result></" + operation + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** runs qry as the operation does and gives the reply's text */
    synchronized String answer(String operation, String qry) throws SQLException {
        String sql = LITERAL_ALIAS.matcher(qry).replaceAll(") \"$1\"");
        try (Statement st = db.createStatement()) {
            if (operation.equals("save_record"))
                return "" + st.executeUpdate(sql);
            List<String> rows = new ArrayList<>();
            try (ResultSet rs = st.executeQuery(sql)) {
                int columns = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    List<String> row = new ArrayList<>();
                    for (int c = 1; c <= columns; c++)
                        row.add(rs.getString(c) == null ? "" : rs.getString(c));
                    rows.add(operation.equals("get_one_record") ? row.get(0) : String.join(":::", row));
                }
            }
            switch (operation) {
                case "get_all_records":
                    return String.join("RKJ", rows);
                case "get_one_row":
                case "get_one_record":
                    return rows.isEmpty() ? NO_ROW : rows.get(0);
                default:
                    throw new SQLException("No such operation: " + operation);
            }
        }
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Element first_element(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                return (Element) n;
        return null;
    }
}
