/*
 * Part of the backend stand-in (see Backend): the jobs area. Published jobs (with their publisher,
 * place and coordinates), the companies named in them, the applications to them, the invitations
 * sent for applications and the reports; the list, map, detail, apply, company search and report
 * endpoints, and the recruiter's and the seeker's managing lists, answer from these.
 */
package backend;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class Jobs {

    /** The publish fields kept as sent (ids and texts). */
    private static final String[] FIELDS = {"publishType", "company", "companyName", "salary", "jobDesc", "province",
            "city", "address", "jobEmail", "industry", "function", "jobtitle", "education", "workYear"};
    /** Status of a job: 1 open, 2 expired. */
    static final int OPEN = 1;
    /** applyStatus of a job for a caller who applied. */
    static final int APPLIED = 2;

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** One published job: its publisher, when, and the fields of the publish form. */
    static class Job {
        final int id;
        final int uid;
        final String date;
        int status = OPEN;
        double lat, lng;
        final Map<String, String> fields = new HashMap<>();

        Job(int id, int uid) {
            this.id = id;
            this.uid = uid;
            date = today();
        }

        String get(String field) {
            String value = fields.get(field);
            return value == null ? "" : value;
        }
    }

    /** One application of a user to a job; status 1 applied, 2 invited. */
    static class Application {
        final int id;
        final Job job;
        final int uid;
        final String date;
        int status = 1;

        Application(int id, Job job, int uid) {
            this.id = id;
            this.job = job;
            this.uid = uid;
            this.date = today();
        }
    }

    /** An invitation the publisher sent for an application. */
    static class Invitation {
        final int id;
        final Application application;
        final String date;

        Invitation(int id, Application application) {
            this.id = id;
            this.application = application;
            this.date = today();
        }
    }

    private final Backend backend;
    /** Newest first. */
    final List<Job> jobs = new ArrayList<>();
    /** Newest first. */
    final List<Application> applications = new ArrayList<>();
    /** Newest first. */
    final List<Invitation> invitations = new ArrayList<>();
    final Map<Integer, String> companies = new LinkedHashMap<>();
    final List<Map<String, String>> reports = new ArrayList<>();
    /** Salary id to its text, from the list the app's database ships (src/main/db/szd.sql). */
    private final Map<String, String> salaries = new HashMap<>();
    private int lastId;

    Jobs(Backend backend) throws IOException {
        this.backend = backend;
        String sql = new String(Files.readAllBytes(Paths.get("src", "main", "db", "szd.sql")), StandardCharsets.UTF_8);
        String rows = sql.substring(sql.indexOf("INSERT INTO `salary`"));
        Matcher row = Pattern.compile("\\(\\d+, '(\\d+)', '([^']*)'\\)").matcher(rows.substring(0, rows.indexOf(';')));
        while (row.find()) {
            salaries.put(row.group(1), row.group(2));
        }
        salaries.put("99", "面议");
        backend.register("/job/publish.html", this::publish);
        backend.register("/job/list.html", call -> page(call, matching(call, true)));
        backend.register("/job/map.html", this::map);
        backend.register("/job/personalMapJobs.html", call -> {
            List<String> ids = Arrays.asList(call.param("jobs").split(","));
            Map<String, Object> reply = Backend.ok();
            reply.put("list", jobs.stream().filter(job -> ids.contains(String.valueOf(job.id)))
                    .map(this::info).collect(Collectors.toList()));
            return reply;
        });
        backend.register("/job/detail.html", call -> {
            Job job = job(call.intParam("job"));
            if (job == null) {
                return Backend.reply("3301", "该职位不存在");
            }
            Map<String, Object> reply = Backend.ok();
            reply.put("detail", detail(job, call.uid));
            return reply;
        });
        backend.register("/job/apply.html", this::apply);
        registerManaging();
        backend.register("/common/searchCompany.html", call -> {
            Map<String, Object> reply = Backend.ok();
            List<Map<String, Object>> list = new ArrayList<>();
            companies.forEach((id, name) -> {
                if (!call.param("key").isEmpty() && name.contains(call.param("key"))) {
                    list.add(Map.of("id", id, "name", name));
                }
            });
            reply.put("list", list);
            return reply;
        });
        backend.register("/common/report.html", call -> {
            int type = call.intParam("refType");
            boolean found = type == 3 ? job(call.intParam("refID")) != null
                    : type != 2 || backend.accounts.users.containsKey(call.intParam("refID"));
            if (!found) {
                return Backend.reply("3302", "举报的内容不存在");
            }
            reports.add(Map.of("uid", String.valueOf(call.uid), "refType", call.param("refType"), "refID", call.param("refID")));
            return Backend.ok();
        });
    }

    /** The recruiter's and the seeker's managing lists and actions over the jobs, applications and invitations. */
    private void registerManaging() {
        backend.register("/job/jobInfo.html", call -> page(call, jobs.stream()
                .filter(job -> job.uid == call.intParam("reqUid") && job.status == OPEN).collect(Collectors.toList())));
        backend.register("/job/recruit/jobList.html", call -> {
            List<Job> mine = jobs.stream().filter(job -> job.uid == call.uid).collect(Collectors.toList());
            Map<String, Object> reply = Backend.page(call, mine, job -> String.valueOf(job.id));
            reply.put("list", ((List<?>) reply.get("list")).stream().map(job -> {
                Map<String, Object> row = info((Job) job);
                row.put("applyUserCount", applications.stream().filter(a -> a.job == job).count());
                row.put("hasEmail", ((Job) job).get("jobEmail").isEmpty() ? 0 : 1);
                return row;
            }).collect(Collectors.toList()));
            return reply;
        });
        backend.register("/job/recruit/updateJobStatus.html", call -> {
            Job job = job(call.intParam("job"));
            if (job == null || job.uid != call.uid) {
                return Backend.reply("3301", "该职位不存在");
            }
            job.status = call.intParam("type");
            return Backend.ok();
        });
        backend.register("/job/recruit/updateJob.html", call -> {
            Job job = job(call.intParam("job"));
            if (job == null || job.uid != call.uid) {
                return Backend.reply("3301", "该职位不存在");
            }
            for (String field : FIELDS) {
                if (call.params.containsKey(field)) {
                    job.fields.put(field, call.param(field));
                }
            }
            job.lat = call.param("lat").isEmpty() ? job.lat : Double.parseDouble(call.param("lat"));
            job.lng = call.param("lng").isEmpty() ? job.lng : Double.parseDouble(call.param("lng"));
            job.status = call.intParam("status") > 0 ? call.intParam("status") : job.status;
            return Backend.ok();
        });
        backend.register("/job/recruit/applyList.html", call -> {
            List<Application> received = applications.stream().filter(a -> a.job.uid == call.uid).collect(Collectors.toList());
            Map<String, Object> reply = Backend.page(call, received, a -> String.valueOf(a.id));
            reply.put("list", ((List<?>) reply.get("list")).stream().map(a -> application((Application) a, ((Application) a).uid))
                    .collect(Collectors.toList()));
            return reply;
        });
        backend.register("/job/recruit/sendInvitation.html", call -> {
            Application application = applications.stream().filter(a -> a.id == call.intParam("apply")).findFirst().orElse(null);
            if (application == null || application.job.uid != call.uid) {
                return Backend.reply("3305", "该申请不存在");
            }
            if (application.status == 2) {
                return Backend.reply("3306", "已发出邀约");
            }
            application.status = 2;
            invitations.add(0, new Invitation(invitations.size() + 1, application));
            backend.accounts.raiseNotice(application.uid, 1, String.valueOf(backend.accounts.users.get(call.uid).info.get("nickname")));
            return Backend.ok();
        });
        backend.register("/job/apply/jobList.html", call -> {
            List<Application> mine = applications.stream().filter(a -> a.uid == call.uid).collect(Collectors.toList());
            Map<String, Object> reply = Backend.page(call, mine, a -> String.valueOf(a.id));
            reply.put("list", ((List<?>) reply.get("list")).stream().map(a -> application((Application) a, ((Application) a).job.uid))
                    .collect(Collectors.toList()));
            return reply;
        });
        backend.register("/job/recruit/invitationList.html", call -> {
            List<Invitation> mine = invitations.stream().filter(i -> i.application.uid == call.uid).collect(Collectors.toList());
            Map<String, Object> reply = Backend.page(call, mine, i -> String.valueOf(i.id));
            reply.put("list", ((List<?>) reply.get("list")).stream().map(i -> {
                Invitation invitation = (Invitation) i;
                Map<String, Object> row = application(invitation.application, invitation.application.job.uid);
                row.put("invite", invitation.id);
                row.put("date", invitation.date);
                return row;
            }).collect(Collectors.toList()));
            return reply;
        });
    }

    /** An application as the managing lists show it, with the other side (applicant or publisher) as its user. */
    private Map<String, Object> application(Application application, int other) {
        Map<String, Object> row = info(application.job);
        row.put("apply", application.id);
        row.put("status", application.status);
        row.put("date", application.date);
        row.put("user", backend.accounts.users.get(other).info);
        return row;
    }

    /** One page of jobs, newest first, as the lists show them. */
    @SuppressWarnings("unchecked")
    Map<String, Object> page(Backend.Call call, List<Job> newestFirst) {
        Map<String, Object> reply = Backend.page(call, newestFirst, job -> String.valueOf(job.id));
        reply.put("list", ((List<Job>) reply.get("list")).stream().map(this::info).collect(Collectors.toList()));
        return reply;
    }

    /** Forgets the jobs and their applications: each test starts from none. */
    public void clear() {
        jobs.clear();
        applications.clear();
        lastId = 0;
    }

    /** The id of the company of that name; a new name is kept under a new id. */
    int company(String name) {
        return companies.entrySet().stream().filter(e -> e.getValue().equals(name)).map(Map.Entry::getKey)
                .findFirst().orElseGet(() -> {
                    companies.put(1000 + companies.size() + 1, name);
                    return 1000 + companies.size();
                });
    }

    Job job(int id) {
        for (Job job : jobs) {
            if (job.id == id) {
                return job;
            }
        }
        return null;
    }

    private Map<String, Object> publish(Backend.Call call) {
        if (!call.param("token").isEmpty() && !backend.recruiting.takeToken(call.param("token"))) {
            return Backend.reply("3305", "请勿重复提交");
        }
        Job job = new Job(++lastId, call.uid);
        for (String field : FIELDS) {
            job.fields.put(field, call.param(field));
        }
        job.lat = Double.parseDouble(call.param("lat").isEmpty() ? "0" : call.param("lat"));
        job.lng = Double.parseDouble(call.param("lng").isEmpty() ? "0" : call.param("lng"));
        if (call.intParam("publishType") == 1) {
            // A company the search did not offer (id 0) is kept under a new id, or found by its name.
            int company = call.intParam("company");
            String name = call.param("companyName");
            if (!companies.containsKey(company)) {
                company = companies.entrySet().stream().filter(e -> e.getValue().equals(name))
                        .map(Map.Entry::getKey).findFirst().orElse(1000 + companies.size() + 1);
                companies.put(company, name);
            }
            job.fields.put("company", String.valueOf(company));
        }
        jobs.add(0, job);
        return Backend.ok();
    }

    /**
     * The open jobs that pass the caller's filters: province and city ("0" any), industrys, jobs
     * and jobPids (comma lists; a job id 0 stands for its whole function), salary and publishType
     * ("0" any); with places, also within distance metres of searchLat/searchLng.
     */
    List<Job> matching(Backend.Call call, boolean places) {
        List<String> industries = list(call.param("industrys"));
        List<String> jobIds = list(call.param("jobs"));
        List<String> functions = list(call.param("jobPids"));
        List<Job> found = new ArrayList<>();
        for (Job job : jobs) {
            boolean jobMatches = jobIds.isEmpty() && functions.isEmpty() || jobIds.contains(job.get("jobtitle"));
            for (int i = 0; i < jobIds.size() && i < functions.size(); i++) {
                jobMatches |= "0".equals(jobIds.get(i)) && functions.get(i).equals(job.get("function"));
            }
            if (job.status == OPEN && jobMatches
                    && (industries.isEmpty() || industries.contains(job.get("industry")))
                    && (!places || any(call, "province", job) && any(call, "city", job))
                    && any(call, "salary", job) && any(call, "publishType", job)) {
                found.add(job);
            }
        }
        return found;
    }

    private static boolean any(Backend.Call call, String param, Job job) {
        return call.param(param).isEmpty() || "0".equals(call.param(param)) || call.param(param).equals(job.get(param));
    }

    private static List<String> list(String csv) {
        return csv.trim().isEmpty() ? new ArrayList<>() : Arrays.asList(csv.trim().split("\\s*,\\s*"));
    }

    /** Per publisher, the matching jobs within the distance: a marker at his newest such job. */
    private Map<String, Object> map(Backend.Call call) {
        double lat = Double.parseDouble(call.param("searchLat"));
        double lng = Double.parseDouble(call.param("searchLng"));
        Map<Integer, Map<String, Object>> byPublisher = new LinkedHashMap<>();
        for (Job job : matching(call, false)) {
            double distance = distance(lat, lng, job.lat, job.lng);
            if (distance > call.intParam("distance")) {
                continue;
            }
            Map<String, Object> marker = byPublisher.get(job.uid);
            if (marker == null) {
                Map<String, Object> user = backend.accounts.users.get(job.uid).info;
                marker = info(job);
                marker.remove("user");
                marker.put("uid", job.uid);
                marker.put("nickname", user.get("nickname"));
                marker.put("headerIcon", user.get("headerIcon"));
                marker.put("sex", user.get("sex"));
                marker.put("salary", marker.remove("salaryDesc"));
                marker.put("lat", job.lat);
                marker.put("lng", job.lng);
                marker.put("distance", distance);
                marker.put("jobs", String.valueOf(job.id));
                byPublisher.put(job.uid, marker);
            } else {
                marker.put("jobs", marker.get("jobs") + "," + job.id);
            }
        }
        Map<String, Object> reply = Backend.ok();
        reply.put("list", new ArrayList<>(byPublisher.values()));
        return reply;
    }

    /** Metres between two points on the sphere. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Map<String, Object> apply(Backend.Call call) throws IOException {
        Job job = job(call.intParam("job"));
        if (job == null || job.status != OPEN) {
            return Backend.reply("3303", "该职位已过期");
        }
        if (applied(job, call.uid) != null) {
            return Backend.reply("3304", "您已申请过该职位");
        }
        applications.add(0, new Application(applications.size() + 1, job, call.uid));
        backend.accounts.raiseNotice(job.uid, 4, String.valueOf(job.id));
        return Backend.ok();
    }

    Application applied(Job job, int uid) {
        for (Application application : applications) {
            if (application.job == job && application.uid == uid) {
                return application;
            }
        }
        return null;
    }

    /** A job as the lists show it (the app's JobInfo). */
    Map<String, Object> info(Job job) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("job", job.id);
        info.put("publishType", Integer.parseInt(job.get("publishType")));
        info.put("jobName", name("job", job.get("jobtitle")));
        info.put("companyName", job.get("companyName"));
        info.put("industryName", name("industry", job.get("industry")));
        info.put("cityName", name("city", job.get("city")));
        info.put("salaryDesc", salaries.getOrDefault(job.get("salary"), ""));
        info.put("date", job.date);
        info.put("status", job.status);
        info.put("user", backend.accounts.users.get(job.uid).info);
        return info;
    }

    /** A job with all its fields, and whether the caller applied to it (the app's JobDetail.Detail). */
    Map<String, Object> detail(Job job, int caller) {
        Map<String, Object> detail = info(job);
        detail.putAll(job.fields);
        detail.put("lat", job.lat);
        detail.put("lng", job.lng);
        detail.put("applyStatus", applied(job, caller) != null ? APPLIED : 0);
        return detail;
    }

    /** The name of an id in a reference list (reference.json). */
    String name(String list, String id) {
        for (JsonElement item : backend.reference.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }
}
