/*
 * Stands in for the rail service behind Constant.SEARCH_TRAIN (form POSTs to /base/api/rail3x/,
 * dispatched on "mode") and for the news CMS that NewsListActivity reads (GET with
 * json=get_category_posts on any path). Every answer is computed from rail-data.txt (system
 * property rail.data) and the request. Run from the project root: java stubs/rail/RailServer.java PORT
 */
package railstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.*;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class RailServer {
    record Station(String code, String name, String lat, String lon) {}
    record Stop(String code, String arr, String dep, int day, int km) {
        int arrMin() { return (day - 1) * 1440 + min(arr.equals("-") ? dep : arr); }
        int depMin() { return (day - 1) * 1440 + min(dep.equals("-") ? arr : dep); }
    }
    record Cls(String name, double rate, int resv, int superfast, int gst, int berths, String letter) {}
    record Train(String no, String name, String type, String runs, Map<String, Integer> coaches, String pantry, List<Stop> stops) {}
    record Pnr(String no, String train, String from, String to, String cls, int days, String booking, int pax) {}

    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter SYNC = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
    static final LocalDate A_MONDAY = LocalDate.of(2024, 1, 1);

    final Map<String, Station> stations = new LinkedHashMap<>();
    final Map<String, Cls> classes = new HashMap<>();
    final Map<String, int[]> quotas = new HashMap<>();
    final Map<String, Train> trains = new LinkedHashMap<>();
    final Map<String, Pnr> pnrs = new HashMap<>();
    final List<String[]> refunds = new ArrayList<>(), news = new ArrayList<>();
    final LocalDate started = LocalDate.now();

    RailServer(Path file) throws IOException {
        Train last = null;
        for (String line : Files.readAllLines(file, UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            if (line.startsWith(" ")) {
                String[] s = line.trim().split("\\s+");
                last.stops.add(new Stop(s[0], s[1], s[2], num(s[3]), num(s[4])));
                continue;
            }
            String[] p = line.split("\\|");
            switch (p[0]) {
                case "S" -> stations.put(p[1], new Station(p[1], p[2], p[3], p[4]));
                case "C" -> classes.put(p[1], new Cls(p[2], Double.parseDouble(p[3]), num(p[4]), num(p[5]), num(p[6]), num(p[7]), p[8]));
                case "Q" -> quotas.put(p[1], new int[]{num(p[2]), num(p[3])});
                case "T" -> {
                    Map<String, Integer> coaches = new LinkedHashMap<>();
                    for (String c : p[5].split(",")) coaches.put(c.split(":")[0], num(c.split(":")[1]));
                    trains.put(p[1], last = new Train(p[1], p[2], p[3], p[4], coaches, p[6], new ArrayList<>()));
                }
                case "P" -> pnrs.put(p[1], new Pnr(p[1], p[2], p[3], p[4], p[5], num(p[6]), p[7], num(p[8])));
                case "F" -> refunds.add(p);
                case "N" -> news.add(p);
                default -> throw new IOException("Unknown line in " + file + ": " + line);
            }
        }
        news.sort((a, b) -> b[2].compareTo(a[2]));
    }

    public static HttpServer start(int port) throws IOException {
        RailServer rail = new RailServer(Path.of(System.getProperty("rail.data", "stubs/rail/rail-data.txt")));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", rail::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Rail stand-in at http://127.0.0.1:" + server.getAddress().getPort() + "/base/api/rail3x/");
    }

    void handle(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), f);
        form(new String(ex.getRequestBody().readAllBytes(), UTF_8), f);
        String host = "http://" + Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Host"), "127.0.0.1:" + ex.getLocalAddress().getPort());
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        int code = 200;
        byte[] body;
        try {
            if ("get_category_posts".equals(f.get("json"))) body = json(news(f, host)).getBytes(UTF_8);
            else if (path.equals("/base/api/rail3x/")) body = json(api(f, host)).getBytes(UTF_8);
            else if (path.equals("/refund-rules.html")) {
                type = "text/html; charset=utf-8";
                body = refundPage().getBytes(UTF_8);
            } else if (path.matches("/thumb/\\d+\\.png")) {
                type = "image/png";
                body = thumb(num(path.replaceAll("\\D", "")));
            } else {
                code = 404;
                body = json(fail("No such page: " + path)).getBytes(UTF_8);
            }
        } catch (RuntimeException e) {
            body = json(fail(String.valueOf(e.getMessage()))).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    Map<String, Object> api(Map<String, String> f, String host) {
        return switch (f.getOrDefault("mode", "")) {
            case "findtrain" -> findTrain(f);
            case "train_seat" -> trainSeat(f.getOrDefault("trainopt", ""));
            case "fareenq" -> fareEnquiry(f);
            case "seatavailability" -> seatAvailability(f);
            case "routebynumber" -> route(train(arg(f, "trnno")));
            case "pnrstatus" -> pnrStatus(arg(f, "PnrNumber"));
            case "setting" -> ok(m("RefundRulesData", List.of(m("File_Url", host + "/refund-rules.html"))));
            case "stationstatus" -> stationStatus(arg(f, "jFromStationInput"));
            case "livestatus" -> liveStatus(f);
            default -> fail("Unknown mode: " + f.get("mode"));
        };
    }

    // findtrain: by trnno (from today's next running day), or by src_stncode/dstn_stncode on day/month.
    Map<String, Object> findTrain(Map<String, String> f) {
        List<Map<String, Object>> rows = new ArrayList<>();
        LocalDate date;
        if (!f.getOrDefault("trnno", "").isBlank()) {
            Train t = train(arg(f, "trnno"));
            date = nextRun(t, 0, LocalDate.now());
            rows.add(trainRow(t, 0, t.stops.size() - 1));
        } else {
            String src = arg(f, "src_stncode"), dst = arg(f, "dstn_stncode");
            date = dateOf(arg(f, "day"), arg(f, "month"));
            for (Train t : trains.values()) {
                int i = stopIndex(t, src), j = stopIndex(t, dst);
                if (i >= 0 && j > i) rows.add(trainRow(t, i, j));
            }
            if (rows.isEmpty()) return fail("No direct train from " + src + " to " + dst);
            rows.sort(Comparator.comparing(r -> (String) r.get("DepartureTime")));
        }
        return m("Status", true, "SyncDate", date.atTime(LocalTime.now()).format(SYNC), "Data", rows);
    }

    Map<String, Object> trainRow(Train t, int i, int j) {
        Stop a = t.stops.get(i), b = t.stops.get(j);
        int minutes = b.arrMin() - a.depMin(), km = b.km - a.km;
        List<Object> classList = new ArrayList<>();
        for (String c : t.coaches.keySet())
            classList.add(m("TrainAvailableClasses", c, "Fare", fare(t, i, j, c, "GN", 30).get("Total Fare"), "SeatAvail", "null"));
        return m("TrainNumber", t.no, "TrainName", t.name, "From", name(a.code), "DepartureTime", hm(a.depMin()),
                "To", name(b.code), "ArrivalTime", hm(b.arrMin()), "TravelTime", duration(minutes), "RunsOn", runsOn(t, i),
                "SourceStationCode", a.code, "DestinationStationCode", b.code,
                "TrainAvailableClasses", String.join(",", t.coaches.keySet()), "TrainCode", t.no, "TrainType", t.type,
                "SpecialInfo", "", "Runsday", runsDay(t, i), "Distance", km + " km", "Speed", km * 60 / minutes + " km/hr",
                "Pantry", t.pantry, "BoardCatering", yesNo(t.pantry), "ECatering", "Yes", "Day", a.day,
                "IsOnlyPassenger", "0", "FareFinder", "1", "Trainclassesnum", t.coaches.size(), "ClassList", classList);
    }

    // train_seat: trainopt "number_src_dst_day_month_CL^CL^~..." gives general-quota seats per class.
    Map<String, Object> trainSeat(String trainopt) {
        List<Object> data = new ArrayList<>();
        for (String opt : trainopt.split("~")) {
            String[] p = opt.split("_");
            Train t = p.length == 6 ? trains.get(p[0]) : null;
            if (t == null) continue;
            int[] leg = leg(t, p[1], p[2]);
            LocalDate date = dateOf(p[3], p[4]);
            List<Object> seats = new ArrayList<>();
            for (String c : p[5].split("\\^"))
                if (!c.isEmpty()) seats.add(m("Class", c, "Seat", t.coaches.containsKey(c) ? seat(t, leg, date, c, "GN") : "NOT AVAILABLE"));
            data.add(m("TrainNumber", t.no, "TrainSeat", seats));
        }
        return ok(data);
    }

    Map<String, Object> fareEnquiry(Map<String, String> f) {
        Train t = train(arg(f, "trnno"));
        int[] leg = leg(t, arg(f, "srccode"), arg(f, "dstncode"));
        String cls = travelClass(t, arg(f, "classopt")), quota = arg(f, "quota");
        List<Object> rows = new ArrayList<>(List.of(m("LeftPart", "Fare (Rs)", "RightPart", cls + " / " + quota)));
        fare(t, leg[0], leg[1], cls, quota, num(arg(f, "age"))).forEach((k, v) -> rows.add(m("LeftPart", k, "RightPart", v)));
        return ok(m("TrainNumber", t.no, "Source", t.stops.get(leg[0]).code, "Destination", t.stops.get(leg[1]).code,
                "Distance", km(t, leg) + " km", "QuotaCode", quota, "List", rows));
    }

    // seatavailability: the next six running dates from day/month, for the class asked and the train's next class.
    Map<String, Object> seatAvailability(Map<String, String> f) {
        Train t = train(arg(f, "trnno"));
        int[] leg = leg(t, arg(f, "srccode"), arg(f, "dstncode"));
        String cls = travelClass(t, arg(f, "classopt")), quota = arg(f, "quota");
        List<String> all = new ArrayList<>(t.coaches.keySet());
        String other = all.get((all.indexOf(cls) + 1) % all.size());
        List<Object> rows = new ArrayList<>();
        LocalDate d = dateOf(arg(f, "day"), arg(f, "month"));
        for (int k = 1; k <= 6; k++, d = d.plusDays(1)) {
            d = nextRun(t, leg[0], d);
            rows.add(m("TrainSerialNumber", k, "TrainDateOfDeparture", d.format(DMY),
                    "TrainStatus", seat(t, leg, d, cls, quota), "SecondTrainStatus", seat(t, leg, d, other, quota)));
        }
        return ok(m("TrainNumber", t.no, "TrainQuota", quota, "ClassOne", cls, "ClassTwo", other,
                "Source", name(t.stops.get(leg[0]).code), "Destination", name(t.stops.get(leg[1]).code), "availabilityListObjects", rows));
    }

    Map<String, Object> route(Train t) {
        Stop a = t.stops.get(0), b = t.stops.get(t.stops.size() - 1);
        int minutes = b.arrMin() - a.depMin(), speed = b.km * 60 / minutes;
        List<Object> list = new ArrayList<>();
        for (int k = 0; k < t.stops.size(); k++) {
            Stop s = t.stops.get(k);
            Station st = stations.get(s.code);
            int delays = 0;
            for (int d = 1; d <= 7; d++) delays += delay(t, s.code, LocalDate.now().minusDays(d));
            list.add(m("StationName", st.name, "StationCode", s.code, "SerialNumber", k + 1,
                    "ArrivalTime", s.arr.equals("-") ? "Source" : s.arr, "DepartureTime", s.dep.equals("-") ? "Destination" : s.dep,
                    "HaltTime", halt(s), "Distance", s.km, "PlatForm", platform(t, s.code), "AvgDelay", delays / 7 + " min",
                    "Days", s.day, "Longitude", st.lon, "Lattitude", st.lat));
        }
        StringJoiner coaches = new StringJoiner(", ");
        t.coaches.forEach((c, n) -> coaches.add(c + " x" + n));
        return ok(m("TrainName", t.name, "TrainNumber", t.no, "TrainType", t.type, "TrainGroup", speed >= 55 ? "SUPERFAST" : "EXPRESS",
                "SpecialInfo", "", "RunsOn", runsOn(t, 0), "SourceStation", name(a.code), "SourceStationCode", a.code,
                "DestinationStation", name(b.code), "DestinationStationCode", b.code, "DepartureTime", a.dep, "ArrivalTime", b.arr,
                "TotalTime", duration(minutes), "Distance", b.km + " km", "Speed", speed + " km/hr", "Pantry", t.pantry,
                "BoardCatering", yesNo(t.pantry), "ECatering", "Yes", "Coaches", coaches.toString(), "Runsday", runsDay(t, 0),
                "RouteListObjectsList", list));
    }

    // pnrstatus: boarding is the booking's day offset after the server started, moved on to a running day.
    Map<String, Object> pnrStatus(String no) {
        Pnr p = pnrs.get(no);
        if (p == null) return fail("PNR " + no + " is not valid or not found");
        Train t = trains.get(p.train);
        int[] leg = leg(t, p.from, p.to);
        Stop a = t.stops.get(leg[0]), b = t.stops.get(leg[1]);
        Cls c = classes.get(p.cls);
        LocalDate board = nextRun(t, leg[0], started.plusDays(p.days));
        LocalDateTime departure = board.atTime(LocalTime.parse(a.dep));
        long daysLeft = ChronoUnit.DAYS.between(LocalDate.now(), board);
        List<Object> status = new ArrayList<>();
        String firstCoach = "-";
        for (int k = 1; k <= p.pax; k++) {
            String coach = c.letter + (1 + hash(no, k) % t.coaches.get(p.cls)), berth = String.valueOf(1 + hash(no, k, "berth") % c.berths);
            String detail = coach + ", berth " + berth, booked, now;
            if (p.booking.equals("CNF")) {
                booked = "CNF/" + coach + "/" + berth;
                now = "CNF";
            } else {
                int wl = num(p.booking.substring(2)) + k - 1, left = (int) (wl * daysLeft / (daysLeft + 3));
                booked = "GNWL " + wl;
                now = left > 0 ? "WL " + left : "CNF";
                if (left > 0) detail = "-";
            }
            if (k == 1 && !detail.equals("-")) firstCoach = coach;
            status.add(m("BookingStatus", booked, "Status", now, "Detail", detail));
        }
        return ok(m("Pnr", no, "Number", t.no, "TrainName", t.name, "Date", board.format(DMY), "FromStation", a.code, "ToStation", b.code,
                "Classs", p.cls, "ClassName", c.name, "ChartPrepair", LocalDateTime.now().isAfter(departure.minusHours(4)) ? "Chart Prepared" : "Chart Not Prepared",
                "BoardingCode", a.code, "BoardingName", name(a.code), "BoardingDate", board.format(DMY), "BoardingTime", a.dep,
                "DepartureHaltTime", halt(a), "DeparturePlatform", platform(t, a.code), "DestinationCode", b.code,
                "DestinationName", name(b.code), "ArrivalDate", board.plusDays(b.day - a.day).format(DMY), "ArrivalTime", b.arr,
                "ArrivalHaltTime", halt(b), "ArrivalPlatform", platform(t, b.code), "CoachPosition", firstCoach,
                "TotalFare", fare(t, leg[0], leg[1], p.cls, "GN", 30).get("Total Fare") * p.pax, "TrainType", t.type,
                "Pantry", t.pantry, "TravelDistance", km(t, leg) + " km", "Time", m("SourceTime", a.dep, "DestinationTime", b.arr),
                "StatusList", status));
    }

    // stationstatus: every train stopping at the station, with today's expected times for those running today.
    Map<String, Object> stationStatus(String code) {
        Station st = stations.get(code);
        if (st == null) return fail("Unknown station code " + code);
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> rows = new ArrayList<>();
        int running = 0;
        for (Train t : trains.values()) {
            int i = stopIndex(t, code);
            if (i < 0) continue;
            Stop s = t.stops.get(i);
            boolean runs = runs(t, i, today);
            if (runs) running++;
            String[] x = times(t, s, today.minusDays(s.day - 1), runs);
            rows.add(m("TrainNumber", t.no, "TrainName", t.name, "SrcDstn", t.stops.get(0).code + " - " + t.stops.get(t.stops.size() - 1).code,
                    "SchArr", x[0], "ExpArr", x[1], "ArrDelay", x[2], "SchDep", x[3], "ExpDep", x[4], "DepDelay", x[5]));
        }
        rows.sort(Comparator.comparing(r -> ((String) r.get("SchArr")).replace("--", (String) r.get("SchDep"))));
        return m("Status", true, "Result", "Trains stopping at " + st.name + " (" + code + "): " + rows.size()
                + ", running today " + today.format(DMY) + ": " + running, "Data", rows);
    }

    // livestatus: full_date is "dd-Mon-yyyy" (the app writes "July" in full), the date the train is at srccode.
    Map<String, Object> liveStatus(Map<String, String> f) {
        Train t = train(arg(f, "trnno"));
        String code = arg(f, "srccode"), day = arg(f, "full_date");
        int i = stopIndex(t, code);
        if (i < 0) return fail("Train " + t.no + " does not stop at " + code);
        String[] p = day.split("-");
        int month = Math.floorDiv("JANFEBMARAPRMAYJUNJULAUGSEPOCTNOVDEC".indexOf(p[1].substring(0, 3).toUpperCase()), 3) + 1;
        LocalDate date = LocalDate.of(num(p[2]), month, num(p[0]));
        if (!runs(t, i, date)) return fail("Train " + t.no + " is not at " + code + " on " + f.getOrDefault("week_day", "") + " " + day);
        Stop s = t.stops.get(i);
        String[] x = times(t, s, date.minusDays(s.day - 1), true);
        return ok(List.of(m("Leftpart", "Scheduled Arr / Dep", "Rightpart", x[0] + " / " + x[3]),
                m("Leftpart", "Expected Arr / Dep", "Rightpart", x[1] + " / " + x[4]),
                m("Leftpart", "Delay", "Rightpart", s.arr.equals("-") ? x[5] : x[2]),
                m("Leftpart", "Platform", "Rightpart", platform(t, code))));
    }

    Map<String, Object> news(Map<String, String> f, String host) {
        int count = Math.max(1, num(f.getOrDefault("count", "10"))), page = Math.max(1, num(f.getOrDefault("page", "1")));
        List<Object> posts = new ArrayList<>();
        for (String[] n : news.subList(Math.min(news.size(), (page - 1) * count), Math.min(news.size(), page * count))) {
            String slug = n[4].toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", ""), text = n[5].replaceAll("<[^>]+>", "");
            Map<String, Object> post = m("id", n[1], "type", "post", "slug", slug, "url", host + "/" + slug + "/", "status", "publish",
                    "title", n[4], "title_plain", n[4], "content", n[5], "excerpt", text.length() > 80 ? text.substring(0, 80) + "..." : text,
                    "date", n[2]);
            if (n[3].equals("Y")) post.put("thumbnail", host + "/thumb/" + n[1] + ".png");
            posts.add(post);
        }
        return m("status", "ok", "count", posts.size(), "count_total", news.size(), "pages", (news.size() + count - 1) / count, "posts", posts);
    }

    String refundPage() {
        StringBuilder b = new StringBuilder("<html><head><title>Refund rules</title></head><body><h2>Cancellation and refund rules</h2>"
                + "<table border=\"1\"><tr><th>Cancelled</th><th>Deduction</th></tr>");
        for (String[] r : refunds) b.append("<tr><td>").append(r[1]).append("</td><td>").append(r[2]).append("</td></tr>");
        return b.append("</table></body></html>").toString();
    }

    static byte[] thumb(int id) {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(hash(id) % 360 / 360f, 0.45f, 0.8f);
        for (int y = 0; y < 120; y++) for (int x = 0; x < 160; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // Fare parts in rupees: distance x class rate, fixed charges, quota surcharge, age concession (general quota), GST.
    Map<String, Integer> fare(Train t, int i, int j, String cls, String quota, int age) {
        Cls c = classes.get(cls);
        int base = (int) Math.round(c.rate * (t.stops.get(j).km - t.stops.get(i).km));
        int extra = base * quota(quota)[0] / 100, concession = !quota.equals("GN") ? 0 : age < 12 ? base / 2 : age >= 60 ? base * 2 / 5 : 0;
        Map<String, Integer> f = new LinkedHashMap<>();
        f.put("Base Fare", base);
        f.put("Reservation Charge", c.resv);
        f.put("Superfast Charge", c.superfast);
        if (extra > 0) f.put("Quota Charge", extra);
        if (concession > 0) f.put("Concession", -concession);
        int sum = f.values().stream().mapToInt(Integer::intValue).sum(), gst = (int) Math.round(sum * c.gst / 100.0);
        if (gst > 0) f.put("GST", gst);
        f.put("Total Fare", sum + gst);
        return f;
    }

    // Seats of the quota's share of the class, less a booking figure drawn from train, leg, date, class and quota.
    String seat(Train t, int[] leg, LocalDate date, String cls, String quota) {
        if (!runs(t, leg[0], date)) return "NOT RUNNING";
        int cap = Math.max(1, t.coaches.get(cls) * classes.get(cls).berths * quota(quota)[1] / 100), rac = cap / 10;
        int booked = hash(t.no, t.stops.get(leg[0]).code, t.stops.get(leg[1]).code, date, cls, quota) % (cap * 3 / 2 + 1);
        if (booked < cap) return "AVAILABLE " + (cap - booked);
        if (booked < cap + rac) return "RAC " + (booked - cap + 1);
        int wl = booked - cap - rac + 1;
        return quota + "WL " + wl + "/WL " + (wl - wl / 3);
    }

    // {scheduled arr, expected arr, arr delay, scheduled dep, expected dep, dep delay} for the run that left its origin that day.
    String[] times(Train t, Stop s, LocalDate origin, boolean runs) {
        boolean hasArr = !s.arr.equals("-"), hasDep = !s.dep.equals("-");
        int arr = s.arrMin() + delay(t, s.code, origin), dep = Math.max(s.depMin(), arr + (hasArr ? 2 : 0));
        return new String[]{hasArr ? s.arr : "--", runs && hasArr ? hm(arr) : "--", !hasArr ? "--" : runs ? late(arr - s.arrMin()) : "Not today",
                hasDep ? s.dep : "--", runs && hasDep ? hm(dep) : "--", !hasDep ? "--" : runs ? late(dep - s.depMin()) : "Not today"};
    }

    int delay(Train t, String code, LocalDate origin) {
        int h = hash(t.no, code, origin);
        return h % 4 == 0 ? 0 : h / 4 % 70;
    }

    String platform(Train t, String code) { return String.valueOf(1 + hash(t.no, code) % 6); }

    boolean runs(Train t, int i, LocalDate date) {
        return t.runs.charAt(date.minusDays(t.stops.get(i).day - 1).getDayOfWeek().getValue() - 1) == 'Y';
    }

    LocalDate nextRun(Train t, int i, LocalDate date) {
        while (!runs(t, i, date)) date = date.plusDays(1);
        return date;
    }

    // Seven Y/N flags from Monday for the days the train leaves stop i.
    String runsOn(Train t, int i) {
        StringJoiner j = new StringJoiner(",");
        for (int k = 0; k < 7; k++) j.add(runs(t, i, A_MONDAY.plusDays(k)) ? "Y" : "N");
        return j.toString();
    }

    String runsDay(Train t, int i) {
        StringJoiner j = new StringJoiner(" ");
        for (int k = 0; k < 7; k++) if (runs(t, i, A_MONDAY.plusDays(k))) j.add(DayOfWeek.of(k + 1).getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
        return runsOn(t, i).contains("N") ? j.toString() : "Daily";
    }

    Train train(String no) {
        Train t = trains.get(no);
        if (t == null) throw new IllegalArgumentException("No train with number " + no);
        return t;
    }

    int[] leg(Train t, String src, String dst) {
        int i = stopIndex(t, src), j = stopIndex(t, dst);
        if (i < 0 || j <= i) throw new IllegalArgumentException("Train " + t.no + " does not run from " + src + " to " + dst);
        return new int[]{i, j};
    }

    static String travelClass(Train t, String cls) {
        if (!t.coaches.containsKey(cls)) throw new IllegalArgumentException("Class " + cls + " is not on train " + t.no);
        return cls;
    }

    static int stopIndex(Train t, String code) {
        for (int i = 0; i < t.stops.size(); i++) if (t.stops.get(i).code.equals(code)) return i;
        return -1;
    }

    static int km(Train t, int[] leg) { return t.stops.get(leg[1]).km - t.stops.get(leg[0]).km; }

    int[] quota(String q) { return quotas.getOrDefault(q, new int[]{0, 5}); }

    String name(String code) { return stations.get(code).name; }

    // The app sends day and month only: the next such date from today.
    static LocalDate dateOf(String day, String month) {
        LocalDate today = LocalDate.now(), d = LocalDate.of(today.getYear(), num(month), num(day));
        return d.isBefore(today) ? d.plusYears(1) : d;
    }

    static String halt(Stop s) { return s.arr.equals("-") || s.dep.equals("-") ? "--" : s.depMin() - s.arrMin() + " min"; }

    static String late(int minutes) { return minutes <= 0 ? "Right Time" : duration(minutes) + " late"; }

    static String duration(int minutes) { return (minutes >= 60 ? minutes / 60 + "h " : "") + minutes % 60 + "m"; }

    static String yesNo(String flag) { return flag.equals("1") ? "Yes" : "No"; }

    static int min(String hhmm) { return num(hhmm.substring(0, 2)) * 60 + num(hhmm.substring(3)); }

    static String hm(int minutes) { return String.format("%02d:%02d", Math.floorMod(minutes, 1440) / 60, Math.floorMod(minutes, 60)); }

    static int num(String s) { return Integer.parseInt(s.trim()); }

    static int hash(Object... key) {
        int x = Arrays.toString(key).hashCode();
        x = (x ^ (x >>> 16)) * 0x45d9f3b;
        return (x ^ (x >>> 16)) & 0x7fffffff;
    }

    static String arg(Map<String, String> f, String key) {
        String v = f.get(key);
        if (v == null) throw new IllegalArgumentException("Missing field " + key);
        return v.trim();
    }

    static void form(String raw, Map<String, String> f) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            f.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
    }

    static Map<String, Object> ok(Object data) { return m("Status", true, "Data", data); }

    static Map<String, Object> fail(String message) { return m("Status", false, "Message", message); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    // JSON text: maps, lists, booleans; everything else as a string.
    static String json(Object o) {
        StringJoiner j;
        if (o instanceof Map<?, ?> map) {
            j = new StringJoiner(",", "{", "}");
            map.forEach((k, v) -> j.add(json(k) + ":" + json(v)));
        } else if (o instanceof List<?> list) {
            j = new StringJoiner(",", "[", "]");
            list.forEach(v -> j.add(json(v)));
        } else if (o instanceof Boolean) {
            return o.toString();
        } else {
            StringBuilder b = new StringBuilder("\"");
            for (char c : String.valueOf(o).toCharArray())
                b.append(c == '"' || c == '\\' ? "\\" + c : c < 32 || c > 126 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            return b.append('"').toString();
        }
        return j.toString();
    }
}
