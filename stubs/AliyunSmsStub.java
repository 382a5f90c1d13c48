// Stand-in for Aliyun's SMS service (Dysmsapi), which cannot be reached here.
// Run: java stubs/AliyunSmsStub.java [port, default 18085]; start the program with HTTP_PROXY=http://127.0.0.1:<port>
// and the Aliyun SDK sends its SendSms call here. A message is "delivered" by printing one line.
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AliyunSmsStub {
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18085;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			Map<String, String> params = new HashMap<>();
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			String requestId = UUID.randomUUID().toString();
			String json;
			String mobile = params.get("PhoneNumbers");
			if (mobile == null || mobile.isEmpty()) {
				json = "{\"Code\":\"isv.MOBILE_NUMBER_ILLEGAL\",\"Message\":\"PhoneNumbers is missing\",\"RequestId\":\"" + requestId + "\"}";
			} else {
				System.out.println("SMS to " + mobile + " [" + params.get("SignName") + "/" + params.get("TemplateCode") + "]: " + params.get("TemplateParam"));
				json = "{\"Code\":\"OK\",\"Message\":\"OK\",\"RequestId\":\"" + requestId + "\",\"BizId\":\"" + System.nanoTime() + "\"}";
			}
			byte[] body = json.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("Aliyun SMS stand-in listening on 127.0.0.1:" + port);
	}
}
