/*
 * A plain stand-in for the home-comfort REST portal (".../DBAcessService.svc"). The real portal
 * commands the thermostats of real homes, so it is not rebuilt here: this small server on the JDK's
 * HttpServer answers every call CynebexUrlBuilder names, with the JSON keys the app's models read,
 * from an in-memory state seeded from portal-data.json beside it. It checks the Basic credentials,
 * and SetTStatInfo, SetProgramInfoNew and SetAwayMode(New) change that state, so a later
 * GetTStatInfoList shows the change. Zone temperatures in the data are in the zone's own unit
 * (Pref_Temp_Units "0" Fahrenheit, "1" Celsius); schedules and weather are in Fahrenheit.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PortalStandIn {

    private static final String PATH = "/DBAcessService.svc";
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final ObjectMapper JSON = new ObjectMapper();
    /** The zone keys SetTStatInfo and SetProgramInfoNew may change. */
    private static final String[] WRITABLE = {"Heat_Set_Point", "Cool_Set_Point", "Operation_Mode", "Fan_Mode",
            "Program_Schedule_Mode", "Program_Schedule_Selection"};

    private final HttpServer server;
    private final JsonNode data;
    /** A zone's own set points, kept while it is away ("gateway/zone" -> heat, cool). */
    private final Map<String, double[]> homeSetPoints = new HashMap<String, double[]>();

    private PortalStandIn(HttpServer server, JsonNode data) {
        this.server = server;
        this.data = data;
    }

    public static PortalStandIn start(int port) throws IOException {
        JsonNode data;
        try (InputStream in = PortalStandIn.class.getResourceAsStream("portal-data.json")) {
            data = JSON.readTree(in);
        }
        data.get("users").forEach(u -> systemsOf(u).forEach(s -> s.get("zones").forEach(z -> stamp((ObjectNode) z))));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        PortalStandIn portal = new PortalStandIn(server, data);
        server.createContext(PATH, portal::handle);
        server.start();
        return portal;
    }

    public String getEndpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PortalStandIn portal = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Portal stand-in listening at " + portal.getEndpoint());
    }

    // ---------------------------------------------------------------------------------------------
    // Dispatch

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String call = ex.getRequestURI().getPath().substring(PATH.length()).replaceFirst("^/", "");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            boolean write = call.equals("ValidateUser") || call.startsWith("Set");
            String method = ex.getRequestMethod();
            if (write != (method.equals("PUT") || method.equals("POST"))) {
                send(ex, 405, status("METHOD_NOT_ALLOWED"));
                return;
            }
            if (call.equals("ValidateUser")) {
                send(ex, 200, validateUser(user(q.get("UserName")), signedInUser(ex)));
                return;
            }
            ObjectNode user = signedInUser(ex);
            if (user == null) {
                ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"portal\"");
                send(ex, 401, message("UNAUTHORIZED", "The user name or password is incorrect."));
                return;
            }
            switch (call) {
                case "GetBuildingsInfo": send(ex, 200, buildings(user, q.get("UserId"))); break;
                case "GetSystemsInfo": send(ex, 200, systems(user, q.get("UserId"))); break;
                case "GetTStatInfoList": send(ex, 200, zoneList(system(user, q.get("GatewaySN")))); break;
                case "GetTStatLookupInfo": send(ex, 200, lookups(q.get("name"), system(user, q.get("gatewaysn")))); break;
                case "GetTStatScheduleInfo": send(ex, 200, schedules(system(user, q.get("gatewaysn")))); break;
                case "GetApplicationParam": send(ex, 200, applicationParams(q.get("AWAY_MODE"))); break;
                case "GetGatewaysAlerts": send(ex, 200, alerts(system(user, q.get("gatewaysn")))); break;
                case "GetAboutCynebex": send(ex, 200, JSON.createObjectNode().put("URL", data.get("aboutUrl").asText())); break;
                case "GetGatewayInfo": send(ex, 200, gatewayInfo(system(user, q.get("GatewaySN")), q.get("TempUnit"))); break;
                case "GetProgramInfo": programInfo(ex, system(user, q.get("GatewaySN")), q.get("ScheduleNum"), q.get("TempUnit")); break;
                case "GetTemperatureRange": send(ex, 200, temperatureRange(q.get("lowpoint"), q.get("highpoint"))); break;
                case "GetWeatherInfoJSON": send(ex, 200, weather(q.get("location"), q.get("Metric"))); break;
                case "SetTStatInfo":
                case "SetProgramInfoNew": setZone(ex, user, JSON.readTree(body)); break;
                case "SetAwayMode":
                case "SetAwayModeNew": setAway(ex, user, q); break;
                default: send(ex, 404, status("UNKNOWN_CALL"));
            }
        } catch (IOException | RuntimeException e) {
            boolean bad = e instanceof IOException || e instanceof IllegalArgumentException;
            send(ex, bad ? 400 : 500, message("ERROR", String.valueOf(e.getMessage())));
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Calls

    private ObjectNode validateUser(ObjectNode named, ObjectNode signedIn) {
        if (named == null) {
            return message("USER_NOT_FOUND", "No account was found for this user name.");
        }
        if (named != signedIn) {
            return message("INVALID_PASSWORD", "The user name or password is incorrect.");
        }
        return message("SUCCESS", "The user is valid.");
    }

    private ObjectNode buildings(ObjectNode user, String userId) {
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("Buildings");
        if (user.get("username").asText().equalsIgnoreCase(userId)) {
            for (JsonNode b : user.get("buildings")) {
                list.add(copy(b, "BuildingID", "Building_Name", "Zip_Code", "City", "St_Prov", "Country"));
            }
        }
        return out;
    }

    private ObjectNode systems(ObjectNode user, String userId) {
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("Systems");
        if (user.get("username").asText().equalsIgnoreCase(userId)) {
            for (JsonNode b : user.get("buildings")) {
                for (JsonNode s : b.get("systems")) {
                    list.add(copy(s, "Gateway_SN", "SystemID", "System_Name", "Status", "Firmware_Ver")
                            .put("BuildingID", b.get("BuildingID").asText()));
                }
            }
        }
        if (list.size() == 0) {
            // No system at all: the list is sent as null, the way a service sends one it never filled.
            out.putNull("Systems");
        }
        return out;
    }

    /** The zones of a system as the thermostat model reads them; an unknown gateway has none. */
    private ObjectNode zoneList(ObjectNode system) {
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("tStatInfo");
        if (system != null) {
            JsonNode zones = system.get("zones");
            for (JsonNode zone : zones) {
                ObjectNode t = zone.deepCopy();
                t.put("GatewaySN", system.get("Gateway_SN").asText());
                t.put("ConnectionStatus", system.get("ConnectionStatus").asText());
                t.put("Zones_Installed", String.valueOf(zones.size()));
                t.put("Central_Zoned_Away", zones.size() > 1 ? "0" : "1");
                t.put("System_Status", systemStatus(zone));
                list.add(t);
            }
        }
        return out;
    }

    /** 1 heating while below the heat set point, 2 cooling while above the cool one, else 0 idle. */
    private static int systemStatus(JsonNode zone) {
        String mode = zone.get("Operation_Mode").asText();
        double indoor = zone.get("Indoor_Temp").asDouble();
        if (("1".equals(mode) || "3".equals(mode) || "4".equals(mode)) && indoor < zone.get("Heat_Set_Point").asDouble()) {
            return 1;
        }
        if (("2".equals(mode) || "3".equals(mode)) && indoor > zone.get("Cool_Set_Point").asDouble()) {
            return 2;
        }
        return 0;
    }

    private ObjectNode lookups(String name, ObjectNode system) {
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("tStatlookupInfo");
        for (Map.Entry<String, JsonNode> group : data.get("lookups").properties()) {
            if ("all".equalsIgnoreCase(name) || group.getKey().equalsIgnoreCase(name)) {
                // The dashboard knows the operation modes by the portal's sort order (0 cool only,
                // 1 heat only, 2 heat or cool, 3 off, 4 emergency heat), given in lookupSortOrder.
                JsonNode order = data.path("lookupSortOrder").path(group.getKey());
                // A system that lists a group's values by number under the group's name offers
                // only those.
                JsonNode offered = system == null ? null : system.get(group.getKey());
                for (int k = 0; k < (offered != null ? offered : group.getValue()).size(); k++) {
                    int i = offered != null ? offered.get(k).asInt() : k;
                    list.addObject().put("name", group.getKey()).put("value", i)
                            .put("description", group.getValue().get(i).asText())
                            .put("sort_order", order.has(i) ? order.get(i).asInt() : i + 1)
                            .put("Lang_Nbr", "0").put("ReturnStatus", "SUCCESS");
                }
            }
        }
        return out;
    }

    /** The program schedules a gateway offers; the away schedule is run by SetAwayMode only. */
    private ObjectNode schedules(ObjectNode system) {
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("tStatScheduleInfo");
        if (system != null) {
            for (JsonNode s : data.get("schedules")) {
                if (!s.get("Schedule_Number").asText().equals(awayScheduleNumber())) {
                    list.add(copy(s, "Schedule_Name", "Schedule_Number"));
                }
            }
        }
        return out;
    }

    private ObjectNode applicationParams(String name) {
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("appParamInfo");
        for (JsonNode p : data.get("applicationParams")) {
            if ("all".equalsIgnoreCase(name) || p.get("parameter_name").asText().equalsIgnoreCase(name)) {
                list.add(p.deepCopy());
            }
        }
        return out;
    }

    private ObjectNode alerts(ObjectNode system) {
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("Alerts");
        if (system != null) {
            list.addAll((ArrayNode) system.get("alerts").deepCopy());
        }
        return out;
    }

    /** Set-point limits in the asked unit, else the gateway's; answered even without a gateway, as the app asks so. */
    private ObjectNode gatewayInfo(ObjectNode system, String unit) {
        if (!isUnit(unit)) {
            unit = system != null && system.get("zones").size() > 0 ? unit(system.get("zones").get(0)) : "0";
        }
        ObjectNode out = data.get("gatewayInfo").get(unit).deepCopy();
        out.put("Pref_Temp_Unit", unit);
        out.put("SystemID", system == null ? null : system.get("SystemID").asText());
        out.put("ReturnStatus", system == null ? "GATEWAY_NOT_FOUND" : "SUCCESS");
        return out;
    }

    /** A schedule's set points, from the schedules list, for the gateway's first zone. */
    private void programInfo(HttpExchange ex, ObjectNode system, String number, String unit) throws IOException {
        if (system == null || system.get("zones").size() == 0) {
            send(ex, 404, status("GATEWAY_NOT_FOUND"));
            return;
        }
        JsonNode zone = system.get("zones").get(0);
        JsonNode source = schedule(number);
        if (source == null) {
            send(ex, 404, status("SCHEDULE_NOT_FOUND"));
            return;
        }
        unit = isUnit(unit) ? unit : unit(zone);
        ObjectNode out = JSON.createObjectNode();
        out.put("GatewaySN", system.get("Gateway_SN").asText());
        out.put("Zone_Number", zone.get("Zone_Number").asText());
        out.put("Program_Schedule_Selection", number);
        out.put("Program_Schedule_Mode", "1");
        out.put("Pref_Temp_Units", unit);
        out.put("Operation_Mode", zone.get("Operation_Mode").asText());
        out.put("Heat_Set_Point", convert(source.get("Heat_Set_Point").asDouble(), "0", unit));
        out.put("Cool_Set_Point", convert(source.get("Cool_Set_Point").asDouble(), "0", unit));
        out.put("Fan_Mode", source.get("Fan_Mode").asText());
        out.put("ReturnStatus", "SUCCESS");
        send(ex, 200, out);
    }

    /** Celsius steps from lowpoint to highpoint, each with its Fahrenheit value. */
    private ArrayNode temperatureRange(String low, String high) {
        ArrayNode out = JSON.createArrayNode();
        double step = data.get("tempRangeStep").asDouble();
        double from = Math.max(-100, Integer.parseInt(low));
        double to = Math.min(100, Integer.parseInt(high));
        for (double c = from; c <= to; c += step) {
            out.addObject().put("Key", c).put("Value", String.valueOf(Math.round(c * 9 / 5 + 32)));
        }
        return out;
    }

    /**
     * Current weather and a five-day forecast from today, in Celsius when Metric is "1". The
     * location is a zip code or "City,State".
     */
    private ObjectNode weather(String location, String metric) {
        JsonNode w = location == null ? null : data.get("weather").get(location);
        for (JsonNode place : data.get("weather")) {
            if ((place.get("City").asText() + "," + place.get("State").asText()).equalsIgnoreCase(location)) {
                w = place;
            }
        }
        ObjectNode out = JSON.createObjectNode();
        if (w == null) {
            out.put("ReturnStatus", "LOCATION_NOT_FOUND");
            out.putArray("forecastInfo");
            return out;
        }
        String unit = "1".equals(metric) ? "1" : "0";
        out.put("ReturnStatus", "SUCCESS");
        out.put("City", w.get("City").asText());
        out.put("State", w.get("State").asText());
        out.put("Current_temp", outdoor(w.get("Current_temp"), unit));
        out.put("Icon_Nbr", w.get("Icon_Nbr").asText());
        ArrayNode list = out.putArray("forecastInfo");
        long today = LocalDate.now(ZoneOffset.UTC).toEpochDay() * DAY;
        for (int i = 0; i < w.get("forecast").size(); i++) {
            JsonNode day = w.get("forecast").get(i);
            list.addObject().put("Date", date(today + i * DAY))
                    .put("High_Temp", outdoor(day.get("High_Temp"), unit))
                    .put("Low_Temp", outdoor(day.get("Low_Temp"), unit))
                    .put("Description", day.get("Description").asText())
                    .put("Icon_Nbr", day.get("Icon_Nbr").asText());
        }
        return out;
    }

    /** SetTStatInfo (a thermostat) and SetProgramInfoNew (a program info): the zone takes the body's values. */
    private void setZone(HttpExchange ex, ObjectNode user, JsonNode in) throws IOException {
        ObjectNode system = system(user, in.path("GatewaySN").asText(null));
        ObjectNode zone = zone(system, in.path("Zone_Number").asText(null));
        if (zone == null) {
            send(ex, 404, status("ZONE_NOT_FOUND"));
            return;
        }
        String unit = in.path("Pref_Temp_Units").asText("");
        if (isUnit(unit) && !unit.equals(unit(zone))) {
            String from = unit(zone);
            zone.put("Indoor_Temp", indoor(convert(zone.get("Indoor_Temp").asDouble(), from, unit), unit));
            zone.put("Heat_Set_Point", convert(zone.get("Heat_Set_Point").asDouble(), from, unit));
            zone.put("Cool_Set_Point", convert(zone.get("Cool_Set_Point").asDouble(), from, unit));
            zone.put("Pref_Temp_Units", unit);
        }
        for (String key : WRITABLE) {
            if (in.hasNonNull(key)) {
                zone.set(key, in.get(key));
            }
        }
        stamp(zone);
        send(ex, 200, zoneList(system).put("ReturnStatus", "SUCCESS"));
    }

    /** Away on keeps the zone's set points and takes the away ones sent; away off gives them back. */
    private void setAway(HttpExchange ex, ObjectNode user, Map<String, String> q) throws IOException {
        ObjectNode system = system(user, q.get("GatewaySN"));
        ObjectNode zone = zone(system, q.get("zonenumber"));
        String away = q.get("awaymode");
        if (zone == null || !("0".equals(away) || "1".equals(away))) {
            send(ex, zone == null ? 404 : 400, status(zone == null ? "ZONE_NOT_FOUND" : "INVALID_AWAY_MODE"));
            return;
        }
        String scale = isUnit(q.get("tempscale")) ? q.get("tempscale") : unit(zone);
        double heat = number(q.get("heatsetpoint"));
        double cool = number(q.get("coolsetpoint"));
        heat = heat == 0 ? 0 : convert(heat, scale, unit(zone));
        cool = cool == 0 ? 0 : convert(cool, scale, unit(zone));
        String key = system.get("Gateway_SN").asText() + "/" + zone.get("Zone_Number").asText();
        if ("1".equals(away) && !"1".equals(zone.get("Away_Mode").asText())) {
            homeSetPoints.put(key, new double[] {zone.get("Heat_Set_Point").asDouble(), zone.get("Cool_Set_Point").asDouble()});
        }
        double[] home = "0".equals(away) ? homeSetPoints.remove(key) : null;
        JsonNode program = schedule(zone.get("Program_Schedule_Selection").asText());
        if (home == null && "0".equals(away) && "1".equals(zone.get("Program_Schedule_Mode").asText()) && program != null) {
            // Away since the data was loaded: coming home resumes the zone's program.
            home = new double[] {convert(program.get("Heat_Set_Point").asDouble(), "0", unit(zone)),
                    convert(program.get("Cool_Set_Point").asDouble(), "0", unit(zone))};
        }
        if (home != null) {
            heat = home[0];
            cool = home[1];
        }
        if (heat != 0) {
            zone.put("Heat_Set_Point", heat);
        }
        if (cool != 0) {
            zone.put("Cool_Set_Point", cool);
        }
        String fan = q.containsKey("fanmode") ? q.get("fanmode") : q.get("Fan_Mode");
        if (fan != null && !fan.isEmpty() && !"null".equals(fan)) {
            zone.put("Fan_Mode", fan);
        }
        zone.put("Away_Mode", away);
        stamp(zone);
        send(ex, 200, zoneList(system).put("ReturnStatus", "SUCCESS"));
    }

    // ---------------------------------------------------------------------------------------------
    // State and helpers

    private ObjectNode user(String name) {
        for (JsonNode u : data.get("users")) {
            if (u.get("username").asText().equalsIgnoreCase(name)) {
                return (ObjectNode) u;
            }
        }
        return null;
    }

    /** The user whose Basic credentials came with the request, or null. */
    private ObjectNode signedInUser(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        try {
            String[] pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            ObjectNode u = user(pair[0]);
            return u != null && pair.length == 2 && u.get("password").asText().equals(pair[1]) ? u : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static List<ObjectNode> systemsOf(JsonNode user) {
        List<ObjectNode> list = new ArrayList<ObjectNode>();
        for (JsonNode b : user.get("buildings")) {
            b.get("systems").forEach(s -> list.add((ObjectNode) s));
        }
        return list;
    }

    /** A gateway of the user's homes, or null. */
    private static ObjectNode system(ObjectNode user, String gateway) {
        for (ObjectNode s : systemsOf(user)) {
            if (s.get("Gateway_SN").asText().equalsIgnoreCase(gateway)) {
                return s;
            }
        }
        return null;
    }

    private static ObjectNode zone(ObjectNode system, String number) {
        if (system != null) {
            for (JsonNode z : system.get("zones")) {
                if (z.get("Zone_Number").asText().equals(number)) {
                    return (ObjectNode) z;
                }
            }
        }
        return null;
    }

    private JsonNode schedule(String number) {
        for (JsonNode s : data.get("schedules")) {
            if (s.get("Schedule_Number").asText().equals(number)) {
                return s;
            }
        }
        return null;
    }

    private String awayScheduleNumber() {
        JsonNode p = applicationParams("Away_Mode").get("appParamInfo").path(0);
        return p.path("parameter_value").asText();
    }

    private static String unit(JsonNode zone) {
        return "1".equals(zone.get("Pref_Temp_Units").asText()) ? "1" : "0";
    }

    private static boolean isUnit(String unit) {
        return "0".equals(unit) || "1".equals(unit);
    }

    /** Fahrenheit "0" to Celsius "1" and back: Celsius to the half degree, Fahrenheit to the degree. */
    private static double convert(double value, String from, String to) {
        if (from.equals(to)) {
            return value;
        }
        return "1".equals(to) ? Math.round((value - 32) * 10 / 9) / 2.0 : Math.round(value * 9 / 5 + 32);
    }

    private static String indoor(double value, String unit) {
        return "1".equals(unit) ? String.valueOf(value) : String.valueOf(Math.round(value));
    }

    private static String outdoor(JsonNode fahrenheit, String unit) {
        return String.valueOf(Math.round(convert(fahrenheit.asDouble(), "0", unit)));
    }

    private static double number(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String date(long millis) {
        return "/Date(" + millis + "+0000)/";
    }

    private static void stamp(ObjectNode zone) {
        zone.put("DateTime_Mark", date(System.currentTimeMillis()));
    }

    private static ObjectNode copy(JsonNode from, String... keys) {
        ObjectNode out = JSON.createObjectNode();
        for (String key : keys) {
            out.set(key, from.get(key));
        }
        return out;
    }

    private static ObjectNode status(String returnStatus) {
        return JSON.createObjectNode().put("ReturnStatus", returnStatus);
    }

    private static ObjectNode message(String code, String description) {
        return JSON.createObjectNode().put("msg_code", code).put("msg_desc", description);
    }

    /** Query keys match whatever their case; values are URL-decoded. */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                q.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, JsonNode body) throws IOException {
        byte[] bytes = JSON.writeValueAsBytes(body);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
