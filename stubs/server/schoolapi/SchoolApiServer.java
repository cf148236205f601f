// A stand-in for the school API server (http://schoolapi.example/) that the app calls, which can't
// be had here. It keeps a store loaded from a JSON data file (default stubs/school-data.json) and
// computes every answer from that store and the request; nothing is canned. JDK and Gson only.
//
// recorded() holds one line per recorded thing since the last load, in arrival order:
//   register <phone> <NationalNumber> <ResidanceNumber>   api/Account/Register accepted a new user
//   device <userId> <UDID> <Token>                   api/ExtraInfo (values as sent, may be empty)
//   reply daily <ID> <Text>                          api/DailyNoteReplies accepted
//   reply note <ID> <Text>                           api/StudentNoteReplies accepted
//   message <id,id,...> student <StudentID>: <MessageBody>   api/DirectMessage accepted
// (texts are as sent, after URL-decoding). Every request and recorded line is printed to stdout.
//
// The data file is a JSON object with the lists schools, users, students, teachers, plans, notes,
// announcements and events; their keys are the fields of the classes at the end of this file.
// Every "day" is a day offset from the day of loading (0 = today), turned into a date at load time.
package schoolapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class SchoolApiServer {
    static final String DEFAULT_DATA = "stubs/school-data.json";
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String[] ACTIVITY = {"", "Exam", "Event", "Activity"};
    static final Set<String> AUTHED = Set.of("api/ExtraInfo", "api/AddChiled", "api/Students",
            "api/DeleteStudent", "Api/DsilyPLanNotesStudentNotes", "api/DailyNoteReplies",
            "api/StudentNoteReplies", "api/AccountAnnouncements", "api/EventsCalender",
            "api/TeacherList", "api/DirectMessage");

    // The store. Every access holds the class lock (serve, recorded and each request).
    private static HttpServer server;
    private static Data data = new Data();
    private static final Map<String, Integer> tokens = new HashMap<>(); // access_token -> user id
    private static final List<String> recorded = new ArrayList<>();

    private SchoolApiServer() {
    }

    /** args[0]: the data file, default stubs/school-data.json. Serves until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        serve(args.length > 0 ? args[0] : DEFAULT_DATA);
        System.out.println("schoolapi: listening on http://127.0.0.1:80/");
        Thread.currentThread().join();
    }

    /** Starts the server once per JVM, then (re)loads the store from dataFile, dropping all state. */
    public static synchronized void serve(String dataFile) {
        Data d;
        try (Reader r = Files.newBufferedReader(Path.of(dataFile), StandardCharsets.UTF_8)) {
            d = GSON.fromJson(r, Data.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (d == null) {
            throw new IllegalArgumentException("empty data file " + dataFile);
        }
        d.prepare(LocalDate.now());
        data = d;
        tokens.clear();
        recorded.clear();
        System.out.println("schoolapi: loaded " + dataFile);
        if (server == null) {
            start();
        }
    }

    /** A copy of the lines recorded since the last load (formats in the header comment). */
    public static synchronized List<String> recorded() {
        return new ArrayList<>(recorded);
    }

    /** How many sessions (access tokens) are open since the last load. */
    public static synchronized int sessions() {
        return tokens.size();
    }

    private static void start() {
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "schoolapi");
                t.setDaemon(true);
                return t;
            }));
            s.createContext("/", SchoolApiServer::handle);
            // The dispatcher thread inherits daemon status from the thread that starts it.
            Thread starter = new Thread(s::start, "schoolapi-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ----

    record Answer(int status, Object body) {
    }

    static class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String line = ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath()
                + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery());
        System.out.println("schoolapi: " + line);
        Answer a;
        try {
            Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String path = ex.getRequestURI().getPath().substring(1);
            synchronized (SchoolApiServer.class) {
                a = answer(path, p, ex.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (BadRequest e) {
            a = new Answer(400, Map.of("Message", "The request is invalid."));
        } catch (RuntimeException e) {
            e.printStackTrace();
            a = new Answer(500, Map.of("Message", "An error has occurred."));
        }
        if (a.status() != 200) {
            System.out.println("schoolapi:   -> " + a.status());
        }
        byte[] b = GSON.toJson(a.body()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(a.status(), b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    /** Adds the pairs of a URL-encoded form or query string (UTF-8) to p; later ones win. */
    static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            if (!k.isEmpty()) {
                p.put(decode(k), i < 0 ? "" : decode(pair.substring(i + 1)));
            }
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // a stray '%': keep the text as sent
        }
    }

    static Answer answer(String path, Map<String, String> p, String auth) {
        if (path.equals("Token")) {
            return token(p);
        }
        if (path.equals("api/Account/Register")) {
            return register(p);
        }
        if (!AUTHED.contains(path)) {
            return new Answer(404, Map.of("Message", "No HTTP resource was found that matches the request URI."));
        }
        User u = caller(auth);
        if (u == null) {
            return new Answer(401, Map.of("Message", "Authorization has been denied for this request."));
        }
        switch (path) {
            case "api/ExtraInfo":
                record("device " + u.id + " " + p.getOrDefault("UDID", "") + " " + p.getOrDefault("Token", ""));
                return ok(result(true, "The device has been saved"));
            case "api/AddChiled":
                return ok(addChild(u, p.getOrDefault("STCode", "").trim()));
            case "api/Students": {
                List<Object> out = new ArrayList<>();
                for (int id : u.students) {
                    Student s = data.student(id);
                    if (s != null) {
                        out.add(studentJson(s));
                    }
                }
                return ok(out);
            }
            case "api/DeleteStudent": {
                Integer id = intParam(p, "studentid");
                if (id == null || !u.students.remove(id)) {
                    return ok(result(false, "The student is not linked to this account"));
                }
                System.out.println("schoolapi: unlinked student " + id + " from user " + u.id);
                return ok(result(true, "The student has been deleted"));
            }
            case "Api/DsilyPLanNotesStudentNotes": {
                int type = need(intParam(p, "RequestType"));
                int week = need(intParam(p, "weekIndex"));
                if (type < 0 || type > 4) {
                    throw new BadRequest();
                }
                Student s = linked(u, p);
                return ok(s == null ? List.of() : type == 2 ? notes(s, week) : plans(s, type, week));
            }
            case "api/DailyNoteReplies":
            case "api/StudentNoteReplies":
                return ok(reply(path.equals("api/DailyNoteReplies"), p));
            case "api/AccountAnnouncements": {
                Student s = linked(u, p);
                return ok(s == null ? List.of() : announcements(s));
            }
            case "api/EventsCalender": {
                int month = need(intParam(p, "MonthIndex"));
                Student s = linked(u, p);
                return ok(s == null ? List.of() : events(s, YearMonth.now().plusMonths(month)));
            }
            case "api/TeacherList": {
                Student s = linked(u, p);
                return ok(s == null ? List.of() : teacherList(s));
            }
            default: // api/DirectMessage
                return ok(message(u, p));
        }
    }

    static Answer ok(Object body) {
        return new Answer(200, body);
    }

    /** A JSON object with the given keys and values, in that order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> result(boolean ok, String message) {
        return obj("Resualt", ok ? "true" : "false", "Message", message);
    }

    static void record(String line) {
        recorded.add(line);
        System.out.println("schoolapi: recorded " + line);
    }

    static Integer intParam(Map<String, String> p, String key) {
        try {
            return Integer.valueOf(p.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static int need(Integer v) {
        if (v == null) {
            throw new BadRequest();
        }
        return v;
    }

    /** The student named by the StudentID parameter if it is linked to u, else null. */
    static Student linked(User u, Map<String, String> p) {
        Integer id = intParam(p, "StudentID");
        return id != null && u.students.contains(id) ? data.student(id) : null;
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    // ---- accounts ----

    static Answer token(Map<String, String> p) {
        if (!"password".equals(p.get("grant_type"))) {
            return new Answer(400, Map.of("error", "unsupported_grant_type"));
        }
        String phone = p.getOrDefault("username", "").trim();
        for (User u : data.users) {
            if (u.phone.equals(phone) && u.password.equals(p.getOrDefault("password", ""))) {
                String t = UUID.randomUUID().toString().replace("-", "");
                tokens.put(t, u.id);
                return ok(obj("access_token", t, "token_type", "bearer", "userID", String.valueOf(u.id)));
            }
        }
        return new Answer(400, obj("error", "invalid_grant",
                "error_description", "The user name or password is incorrect."));
    }

    static User caller(String auth) {
        if (auth == null) {
            return null;
        }
        String[] parts = auth.trim().split("\\s+", 2);
        if (parts.length < 2 || !parts[0].equalsIgnoreCase("bearer")) {
            return null;
        }
        Integer id = tokens.get(parts[1]);
        return id == null ? null : data.user(id);
    }

    static Answer register(Map<String, String> p) {
        String phone = p.getOrDefault("UserName", "").trim();
        String password = p.getOrDefault("Password", "");
        if (phone.isEmpty() || password.isEmpty()) {
            return ok(result(false, "The phone number and password are required"));
        }
        if (!password.equals(p.getOrDefault("ConfirmPassword", ""))) {
            return ok(result(false, "The password and confirmation password do not match"));
        }
        for (User u : data.users) {
            if (u.phone.equals(phone)) {
                return ok(result(false, "The phone number is already registered"));
            }
        }
        User u = new User();
        u.id = data.users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        u.phone = phone;
        u.password = password;
        u.email = p.getOrDefault("Email", "");
        u.firstName = p.getOrDefault("FirstName", "");
        u.lastName = p.getOrDefault("LastName", "");
        data.users.add(u);
        record("register " + phone + " " + p.getOrDefault("NationalNumber", "") + " " + p.getOrDefault("ResidanceNumber", ""));
        return ok(result(true, "The account has been created"));
    }

    static Map<String, Object> addChild(User u, String code) {
        for (Student s : data.students) {
            if (s.STCode.equals(code)) {
                if (!u.students.contains(s.StudentID)) {
                    u.students.add(s.StudentID);
                    System.out.println("schoolapi: linked student " + s.StudentID + " to user " + u.id);
                }
                return result(true, "The student has been added");
            }
        }
        return result(false, "Student code is not valid");
    }

    static Map<String, Object> studentJson(Student s) {
        return obj("StudentID", s.StudentID, "STCode", s.STCode, "FirstName", s.FirstName,
                "Lastname", s.Lastname, "ClassName", s.ClassName, "AccountID", s.AccountID,
                "AccountName", data.schoolName(s.AccountID), "NationalNumber", s.NationalNumber,
                "ResidanceNumber", s.ResidanceNumber, "TotalPayments", s.TotalPayments);
    }

    // ---- plans and notes ----

    /** Sunday of the week w weeks from the one holding today (weeks run Sunday..Saturday). */
    static LocalDate sunday(int w) {
        LocalDate t = LocalDate.now();
        return t.minusDays(t.getDayOfWeek().getValue() % 7).plusWeeks(w);
    }

    /** Dayindex: Sunday 1, Monday 2, ... Saturday 7. */
    static Map<String, Object> item(int id, LocalDate d, int classIndex, String material, String text, boolean attended) {
        return obj("ID", id, "Dayindex", d.getDayOfWeek().getValue() % 7 + 1, "CLassIndex", classIndex,
                "MaterialName", material, "Text", text, "Attended", attended);
    }

    static Map<String, Object> day(LocalDate d, List<Object> items) {
        return obj("Date", d.atStartOfDay().format(DT), "TextPerDay", items);
    }

    static List<Object> plans(Student s, int type, int week) {
        List<Object> out = new ArrayList<>();
        LocalDate sun = sunday(week);
        for (int i = 0; i < 5; i++) {
            LocalDate d = sun.plusDays(i);
            List<Object> items = new ArrayList<>();
            for (Plan pl : data.plans) {
                if (pl.type == type && pl.date.equals(d) && pl.students.contains(s.StudentID)) {
                    items.add(item(pl.ID, d, pl.CLassIndex, pl.MaterialName, pl.Text, pl.Attended));
                }
            }
            out.add(day(d, items));
        }
        return out;
    }

    static List<Object> notes(Student s, int week) {
        List<Object> out = new ArrayList<>();
        LocalDate sun = sunday(week);
        for (int i = 0; i < 5; i++) {
            LocalDate d = sun.plusDays(i);
            List<Object> items = new ArrayList<>();
            for (Note n : data.notes) {
                if (n.student == s.StudentID && n.date.equals(d)) {
                    items.add(item(n.ID, d, n.CLassIndex, n.MaterialName, n.Text, false));
                }
            }
            if (!items.isEmpty()) {
                out.add(day(d, items));
            }
        }
        return out;
    }

    static Map<String, Object> reply(boolean daily, Map<String, String> p) {
        Integer id = intParam(p, "ID");
        String text = p.getOrDefault("Text", "");
        boolean found = false;
        if (id != null && daily) {
            found = data.plans.stream().anyMatch(x -> x.ID == id && (x.type == 1 || x.type == 3));
        } else if (id != null) {
            found = data.notes.stream().anyMatch(x -> x.ID == id);
        }
        if (!found) {
            return result(false, daily ? "There is no lesson or homework with this ID" : "There is no note with this ID");
        }
        if (text.trim().isEmpty()) {
            return result(false, "The reply text is required");
        }
        record("reply " + (daily ? "daily " : "note ") + id + " " + text);
        return result(true, "Your reply has been sent");
    }

    // ---- announcements, calendar, teachers ----

    static List<Object> announcements(Student s) {
        TreeMap<LocalDate, List<Announcement>> byDay = new TreeMap<>(Comparator.reverseOrder());
        for (Announcement a : data.announcements) {
            if (a.school == s.AccountID) {
                byDay.computeIfAbsent(a.at.toLocalDate(), k -> new ArrayList<>()).add(a);
            }
        }
        List<Object> out = new ArrayList<>();
        byDay.forEach((d, list) -> {
            list.sort(Comparator.comparing((Announcement a) -> a.at).reversed());
            List<Object> items = new ArrayList<>();
            for (Announcement a : list) {
                items.add(obj("Text", a.Text, "CreatedDate", a.at.format(DT)));
            }
            out.add(obj("Date", d.atStartOfDay().format(DT), "Announcements", items));
        });
        return out;
    }

    /** An event is for s if it names s (student), s's class (ClassID), or else s's school (school, or any). */
    static boolean eventFor(Event e, Student s) {
        if (e.student != null) {
            return e.student == s.StudentID;
        }
        if (e.ClassID != null) {
            return e.ClassID == s.ClassID;
        }
        return e.school == null || e.school == s.AccountID;
    }

    static List<Object> events(Student s, YearMonth month) {
        TreeMap<LocalDate, List<Event>> byDay = new TreeMap<>();
        for (Event e : data.events) {
            if (YearMonth.from(e.at).equals(month) && eventFor(e, s)) {
                byDay.computeIfAbsent(e.at.toLocalDate(), k -> new ArrayList<>()).add(e);
            }
        }
        List<Object> out = new ArrayList<>();
        byDay.forEach((d, list) -> {
            list.sort(Comparator.comparing((Event e) -> e.at).thenComparingInt(e -> e.ActivityID));
            List<Object> items = new ArrayList<>();
            for (Event e : list) {
                boolean wholeSchool = e.student == null && e.ClassID == null;
                int type = e.ActivityTypeID >= 1 && e.ActivityTypeID <= 3 ? e.ActivityTypeID : 2;
                Teacher t = data.teacher(e.TeacherID);
                items.add(obj("ActivityID", e.ActivityID, "AccountID", s.AccountID,
                        "ClassName", wholeSchool ? "" : s.ClassName, "ClassID", wholeSchool ? 0 : s.ClassID,
                        "MaterialName", e.MaterialName, "MaterialID", e.MaterialID, "TeacherID", e.TeacherID,
                        "TeacherName", !e.TeacherName.isEmpty() || t == null ? e.TeacherName : t.Name,
                        "ActivityType", ACTIVITY[type], "ActivityTypeID", type,
                        "Description", e.Description, "RecordDateTime", e.at.format(DT)));
            }
            out.add(obj("EventDate", d.atStartOfDay().format(DT), "Events", items));
        });
        return out;
    }

    static boolean teaches(Teacher t, Student s) {
        return t.classes.contains(s.ClassID) || t.students.contains(s.StudentID);
    }

    static List<Object> teacherList(Student s) {
        Map<String, List<Object>> byCategory = new LinkedHashMap<>();
        for (Teacher t : data.teachers) {
            if (teaches(t, s)) {
                byCategory.computeIfAbsent(t.Category, k -> new ArrayList<>()).add(obj("ID", t.ID, "Name", t.Name));
            }
        }
        List<Object> out = new ArrayList<>();
        byCategory.forEach((c, staff) -> out.add(obj("Category", c, "Staff", staff)));
        return out;
    }

    static Map<String, Object> message(User u, Map<String, String> p) {
        Student s = linked(u, p);
        if (s == null) {
            return result(false, "The student is not linked to this account");
        }
        String body = p.getOrDefault("MessageBody", "");
        if (body.trim().isEmpty()) {
            return result(false, "The message is empty");
        }
        if (p.getOrDefault("TeachersID", "").isBlank()) {
            return result(false, "No teacher was chosen");
        }
        List<String> ids = new ArrayList<>();
        for (String raw : p.getOrDefault("TeachersID", "").split(",")) {
            String id = raw.trim();
            Teacher t = id.matches("-?\\d{1,9}") ? data.teacher(Integer.parseInt(id)) : null;
            if (t == null || !teaches(t, s)) {
                return result(false, "Not a teacher of this student: " + id);
            }
            ids.add(id);
        }
        record("message " + String.join(",", ids) + " student " + s.StudentID + ": " + body);
        return result(true, "Your message has been sent");
    }

    // ---- the store, as read from the data file (day offsets turned into dates by prepare) ----

    static class Data {
        List<School> schools = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Student> students = new ArrayList<>();
        List<Teacher> teachers = new ArrayList<>();
        List<Plan> plans = new ArrayList<>();
        List<Note> notes = new ArrayList<>();
        List<Announcement> announcements = new ArrayList<>();
        List<Event> events = new ArrayList<>();

        /** Fills in defaults and turns every day offset into a date counted from today. */
        void prepare(LocalDate today) {
            schools = orEmpty(schools);
            users = orEmpty(users);
            students = orEmpty(students);
            teachers = orEmpty(teachers);
            plans = orEmpty(plans);
            notes = orEmpty(notes);
            announcements = orEmpty(announcements);
            events = orEmpty(events);
            for (User u : users) {
                u.students = orEmpty(u.students);
                u.phone = nz(u.phone).trim();
                u.password = nz(u.password);
            }
            for (Student s : students) {
                s.STCode = nz(s.STCode).trim();
                s.FirstName = nz(s.FirstName);
                s.Lastname = nz(s.Lastname);
                s.ClassName = nz(s.ClassName);
                s.NationalNumber = nz(s.NationalNumber);
                s.ResidanceNumber = nz(s.ResidanceNumber);
            }
            for (Teacher t : teachers) {
                t.classes = orEmpty(t.classes);
                t.students = orEmpty(t.students);
                t.Name = nz(t.Name);
                t.Category = nz(t.Category);
            }
            for (Plan p : plans) {
                p.students = orEmpty(p.students);
                p.MaterialName = nz(p.MaterialName);
                p.Text = nz(p.Text);
                p.date = today.plusDays(p.day);
            }
            plans.sort(Comparator.comparingInt((Plan p) -> p.CLassIndex).thenComparingInt(p -> p.ID));
            for (Note n : notes) {
                n.MaterialName = nz(n.MaterialName);
                n.Text = nz(n.Text);
                n.date = today.plusDays(n.day);
            }
            notes.sort(Comparator.comparingInt((Note n) -> n.CLassIndex).thenComparingInt(n -> n.ID));
            for (Announcement a : announcements) {
                a.Text = nz(a.Text);
                a.at = at(today, a.day, a.time);
            }
            for (Event e : events) {
                e.MaterialName = nz(e.MaterialName);
                e.TeacherName = nz(e.TeacherName);
                e.Description = nz(e.Description);
                e.at = at(today, e.day, e.time);
            }
        }

        static <T> List<T> orEmpty(List<T> l) {
            return l == null ? new ArrayList<>() : l;
        }

        static LocalDateTime at(LocalDate today, int day, String time) {
            return today.plusDays(day).atTime(time == null || time.isEmpty() ? LocalTime.MIDNIGHT : LocalTime.parse(time));
        }

        User user(int id) {
            return users.stream().filter(u -> u.id == id).findFirst().orElse(null);
        }

        Student student(int id) {
            return students.stream().filter(s -> s.StudentID == id).findFirst().orElse(null);
        }

        Teacher teacher(int id) {
            return teachers.stream().filter(t -> t.ID == id).findFirst().orElse(null);
        }

        String schoolName(int accountId) {
            return schools.stream().filter(s -> s.AccountID == accountId).map(s -> nz(s.AccountName)).findFirst().orElse("");
        }
    }

    static class School {
        int AccountID;
        String AccountName;
    }

    static class User {
        int id;
        String phone;
        String password;
        String firstName;
        String lastName;
        String email;
        List<Integer> students = new ArrayList<>(); // linked children, in link order
    }

    static class Student {
        int StudentID;
        String STCode;
        String FirstName;
        String Lastname;
        String ClassName;
        int ClassID;
        int AccountID;
        String NationalNumber;
        String ResidanceNumber;
        double TotalPayments;
    }

    static class Teacher {
        int ID;
        String Name;
        String Category;
        List<Integer> classes = new ArrayList<>();  // ClassIDs taught
        List<Integer> students = new ArrayList<>(); // and/or single StudentIDs
    }

    /** type 0 weekly plan, 1 daily plan, 3 homework, 4 material covered. */
    static class Plan {
        int ID;
        int type;
        int day;
        List<Integer> students = new ArrayList<>();
        int CLassIndex;
        String MaterialName;
        String Text;
        boolean Attended;
        transient LocalDate date;
    }

    static class Note {
        int ID;
        int student;
        int day;
        int CLassIndex;
        String MaterialName;
        String Text;
        transient LocalDate date;
    }

    static class Announcement {
        int school;
        int day;
        String time; // HH:mm, optional
        String Text;
        transient LocalDateTime at;
    }

    static class Event {
        int ActivityID;
        int day;
        String time; // HH:mm, optional
        int ActivityTypeID; // 1 Exam, 2 Event, 3 Activity
        Integer student; // for one student, or
        Integer ClassID; // for a class, or else for the school
        Integer school; // (any school when absent)
        String MaterialName;
        int MaterialID;
        int TeacherID;
        String TeacherName; // optional: taken from TeacherID
        String Description;
        transient LocalDateTime at;
    }
}
