// Stand-in for an OpenWeatherMap-style current-weather server, which can't be had here: it serves
// GET /data/2.5/weather?lat=..&lon=..&units=metric on 127.0.0.1, on a free port, from the
// observations it is given, answering for the place nearest to the lat/lon asked. Tests and the
// start point the wallpaper's "weatherurl" setting at baseUrl().
package stubs.weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeatherStubServer implements AutoCloseable {
	private final HttpServer server;
	private final List<Observation> places = new CopyOnWriteArrayList<>();

	private static final class Observation {
		final double lat;
		final double lon;
		final String icon;
		final double temp;
		final double tempMin;
		final double tempMax;
		final long sunrise;
		final long sunset;

		Observation(double lat, double lon, String icon, double temp, double tempMin, double tempMax,
				long sunrise, long sunset) {
			this.lat = lat;
			this.lon = lon;
			this.icon = icon;
			this.temp = temp;
			this.tempMin = tempMin;
			this.tempMax = tempMax;
			this.sunrise = sunrise;
			this.sunset = sunset;
		}
	}

	public WeatherStubServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/data/2.5/weather", this::answer);
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The weather observed at a place: temperatures in °C, sunrise and sunset in Unix seconds. */
	public void observe(double lat, double lon, String icon, double temp, double tempMin, double tempMax,
			long sunrise, long sunset) {
		places.add(new Observation(lat, lon, icon, temp, tempMin, tempMax, sunrise, sunset));
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getQuery();
		// The appid key is never read, where OpenWeatherMap answers 401 to a request without a
		// valid key.
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		String body;
		int status;
		if (!query.containsKey("lat") || !query.containsKey("lon")) {
			status = 400;
			body = "{\"cod\":\"400\",\"message\":\"Nothing to geocode\"}";
		} else if (places.isEmpty()) {
			status = 404;
			body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
		} else {
			double lat = Double.parseDouble(query.get("lat"));
			double lon = Double.parseDouble(query.get("lon"));
			// Answers for the nearest observed place however far it lies, where OpenWeatherMap
			// reports the weather at the very coordinates asked.
			int nearest = 0;
			for (int i = 1; i < places.size(); i++) {
				if (distance(places.get(i), lat, lon) < distance(places.get(nearest), lat, lon)) {
					nearest = i;
				}
			}
			Observation p = places.get(nearest);
			// Without units=metric the server answers in kelvin.
			double offset = "metric".equals(query.get("units")) ? 0 : 273.15;
			status = 200;
			// Sends only coordinates, icon, temperatures and sunrise/sunset, where
			// OpenWeatherMap's answer also carries wind, humidity, the place's name and more.
			body = String.format(Locale.US, "{\"coord\":{\"lon\":%s,\"lat\":%s},"
					+ "\"weather\":[{\"icon\":\"%s\"}],"
					+ "\"main\":{\"temp\":%.2f,\"temp_min\":%.2f,\"temp_max\":%.2f},"
					+ "\"sys\":{\"sunrise\":%d,\"sunset\":%d},\"cod\":200}",
					p.lon, p.lat, p.icon, p.temp + offset, p.tempMin + offset, p.tempMax + offset,
					p.sunrise, p.sunset);
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Squared distance on a flat map, with longitude shrunk by the latitude's cosine. */
	private static double distance(Observation place, double lat, double lon) {
		double dLon = (place.lon - lon) * Math.cos(Math.toRadians(lat));
		return (place.lat - lat) * (place.lat - lat) + dLon * dLon;
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
