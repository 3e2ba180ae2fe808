/*
 * Part of the backend stand-in (see Backend): the later version's applications and interviews,
 * over the jobs and applications that Jobs keeps. The keyword and banner job searches (a banner's
 * refValue is searched as its words), the recruiter's jobs and the applicants of each job by state, the seeker's applications by state,
 * the interview invitation with the seeker's answer, and the tab counters. An application's status
 * is the seeker's view: 1 applied, 2 viewed (the earlier version's invitation), 3 invited,
 * 4 interview confirmed, 5 not suitable, 6 interview declined. Each side's last seen status of an application makes it new to that side.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Interviews {

    /** The invitation's fields as the recruiter sent them. */
    private static final String[] INVITE = {"date", "address", "lat", "lng", "contact", "phone", "desc"};
    private static final String REJECT_DESC = "您的简历暂不符合该职位的要求，感谢您的关注";

    private final Backend backend;
    private final Jobs jobs;
    private final Map<Jobs.Application, Map<String, String>> invitations = new HashMap<>();
    /** The status each side last saw an application in. */
    private final Map<Jobs.Application, Integer> seenBySeeker = new HashMap<>();
    private final Map<Jobs.Application, Integer> seenByRecruiter = new HashMap<>();

    Interviews(Backend backend) {
        this.backend = backend;
        jobs = backend.jobs;
        backend.register("/job/search.html", call -> search(call, call.param("refValue")));
        backend.register("/job/newSearch.html", call -> search(call, call.param("keyWord")));
        backend.register("/user/recruit/jobList.html", this::recruiterJobs);
        recruiterList("pendingList", 1, 2);
        recruiterList("processedList", 3);
        recruiterList("successedList", 4);
        recruiterList("rejectedList", 5, 6);
        backend.register("/user/recruit/tabStatus.html", call -> {
            Map<String, Object> reply = Backend.ok();
            reply.put("pending", newToRecruiter(call, 1, 2));
            reply.put("processed", newToRecruiter(call, 3));
            reply.put("successed", newToRecruiter(call, 4));
            reply.put("rejected", newToRecruiter(call, 5, 6));
            return reply;
        });
        backend.register("/user/recruit/reject.html", call -> recruiterMoves(call, 5));
        backend.register("/user/recruit/sendInvitation.html", call -> {
            Map<String, Object> reply = recruiterMoves(call, 3);
            if ("0000".equals(reply.get("code"))) {
                Map<String, String> invite = new HashMap<>();
                for (String field : INVITE) {
                    invite.put(field, call.param(field));
                }
                invitations.put(application(call), invite);
                backend.accounts.raiseNotice(application(call).uid, 1,
                        String.valueOf(backend.accounts.users.get(call.uid).info.get("nickname")));
            }
            return reply;
        });
        backend.register("/user/recruit/invitation.html", call -> invitation(call, seenByRecruiter, true));
        backend.register("/user/recruit/changeInvitationStatus.html", call -> seen(call, seenByRecruiter, true));
        backend.register("/user/recruit/changeData.html", call -> {
            Jobs.Application application = application(call);
            if (application == null || application.job.uid != call.uid || !invitations.containsKey(application)) {
                return Backend.reply("3402", "该面试邀请不存在");
            }
            // A new time comes as "date"; a new place as "address", "lat" and "lng".
            for (String field : INVITE) {
                if (!call.param(field).isEmpty()) {
                    invitations.get(application).put(field, call.param(field));
                }
            }
            return Backend.ok();
        });
        seekerList("allList", 1, 2, 3, 4, 5, 6);
        seekerList("viewedList", 2);
        seekerList("interviewList", 3, 4, 6);
        seekerList("rejectedList", 5);
        backend.register("/user/job/tabStatus.html", call -> {
            Map<String, Object> reply = Backend.ok();
            reply.put("all", newToSeeker(call, 1, 2, 3, 4, 5, 6));
            reply.put("viewed", newToSeeker(call, 2));
            reply.put("interview", newToSeeker(call, 3, 4, 6));
            reply.put("improper", newToSeeker(call, 5));
            return reply;
        });
        backend.register("/user/job/invitation.html", call -> invitation(call, seenBySeeker, false));
        backend.register("/user/job/changeInvitationStatus.html", call -> seen(call, seenBySeeker, false));
        backend.register("/user/job/confirmInterview.html", call -> seekerAnswers(call, 4));
        backend.register("/user/job/rejectInterview.html", call -> seekerAnswers(call, 6));
    }

    /** Open jobs whose name, company or description holds the words, within the filters sent. */
    private Map<String, Object> search(Backend.Call call, String words) {
        if (words.trim().isEmpty()) {
            return Backend.reply("3401", "搜索内容不能为空");
        }
        List<Jobs.Job> found = new ArrayList<>();
        for (Jobs.Job job : jobs.jobs) {
            String text = jobs.name("job", job.get("jobtitle")) + " " + job.get("companyName") + " " + job.get("jobDesc");
            boolean match = Arrays.stream(words.trim().split("\\s+")).allMatch(text::contains);
            for (String filter : new String[] {"province", "city", "industry", "education", "workYear", "salary"}) {
                match &= call.param(filter).isEmpty() || "0".equals(call.param(filter))
                        || call.param(filter).equals(job.get(filter));
            }
            if (match && job.status == Jobs.OPEN) {
                found.add(job);
            }
        }
        return jobs.page(call, found);
    }

    /** The caller's published jobs, with how many applied and whether any application is new to him. */
    private Map<String, Object> recruiterJobs(Backend.Call call) {
        List<Jobs.Job> mine = jobs.jobs.stream().filter(job -> job.uid == call.uid).collect(Collectors.toList());
        Map<String, Object> reply = Backend.page(call, mine, job -> String.valueOf(job.id));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object item : (List<?>) reply.get("list")) {
            Jobs.Job job = (Jobs.Job) item;
            Map<String, Object> info = jobs.info(job);
            List<Jobs.Application> applied = of(job, a -> true);
            info.put("applyUserCount", applied.size());
            info.put("hasEmail", job.get("jobEmail").isEmpty() ? 0 : 1);
            info.put("isNew", applied.stream().anyMatch(a -> !isSeen(seenByRecruiter, a, 0)) ? 1 : 2);
            list.add(info);
        }
        reply.put("list", list);
        return reply;
    }

    /** The applicants of the caller's job in the given states (2 is the earlier version's invitation). */
    private void recruiterList(String name, Integer... states) {
        backend.register("/user/recruit/" + name + ".html", call -> {
            Jobs.Job job = jobs.job(call.intParam("job"));
            List<Jobs.Application> found = job == null || job.uid != call.uid ? new ArrayList<>()
                    : of(job, a -> Arrays.asList(states).contains(a.status));
            Map<String, Object> reply = Backend.page(call, found, a -> String.valueOf(a.id));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object item : (List<?>) reply.get("list")) {
                Jobs.Application application = (Jobs.Application) item;
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("refId", application.id);
                user.put("status", new int[] {0, 1, 1, 2, 3, 5, 4}[application.status]);
                user.put("isNew", isSeen(seenByRecruiter, application, 0) ? 2 : 1);
                user.put("date", application.date);
                user.put("user", backend.accounts.users.get(application.uid).info);
                list.add(user);
                seenByRecruiter.put(application, application.status);
            }
            reply.put("list", list);
            reply.put("rejectDesc", REJECT_DESC);
            return reply;
        });
    }

    /** The caller's applications in the given states, newest first. */
    private void seekerList(String name, Integer... states) {
        backend.register("/user/job/" + name + ".html", call -> {
            List<Jobs.Application> found = jobs.applications.stream()
                    .filter(a -> a.uid == call.uid && Arrays.asList(states).contains(a.status)).collect(Collectors.toList());
            Map<String, Object> reply = Backend.page(call, found, a -> String.valueOf(a.id));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object item : (List<?>) reply.get("list")) {
                Jobs.Application application = (Jobs.Application) item;
                Map<String, Object> info = jobs.info(application.job);
                Map<String, Object> jobInfo = new LinkedHashMap<>();
                jobInfo.put("publishType", info.get("publishType"));
                jobInfo.put("logo", "");
                jobInfo.put("applyJobName", info.get("jobName"));
                jobInfo.put("cityName", info.get("cityName"));
                jobInfo.put("companyName", info.get("companyName"));
                jobInfo.put("salaryDesc", info.get("salaryDesc"));
                Map<String, Object> apply = new LinkedHashMap<>();
                apply.put("refId", application.id);
                apply.put("job", application.job.id);
                apply.put("status", application.status);
                apply.put("isNew", isSeen(seenBySeeker, application, 1) ? 2 : 1);
                apply.put("date", application.date);
                apply.put("jobInfo", jobInfo);
                list.add(apply);
                seenBySeeker.put(application, application.status);
            }
            reply.put("list", list);
            reply.put("rejectDesc", REJECT_DESC);
            return reply;
        });
    }

    private int newToRecruiter(Backend.Call call, Integer... states) {
        Jobs.Job job = jobs.job(call.intParam("job"));
        return job == null || job.uid != call.uid ? 0 : of(job, a -> Arrays.asList(states).contains(a.status)
                && !isSeen(seenByRecruiter, a, 0)).size();
    }

    private int newToSeeker(Backend.Call call, Integer... states) {
        return (int) jobs.applications.stream().filter(a -> a.uid == call.uid
                && Arrays.asList(states).contains(a.status) && !isSeen(seenBySeeker, a, 1)).count();
    }

    private static boolean isSeen(Map<Jobs.Application, Integer> seen, Jobs.Application application, int first) {
        return seen.getOrDefault(application, first) == application.status;
    }

    private List<Jobs.Application> of(Jobs.Job job, Predicate<Jobs.Application> test) {
        return jobs.applications.stream().filter(a -> a.job == job && test.test(a)).collect(Collectors.toList());
    }

    /** The application refId of the job sent (job 0: any job). */
    private Jobs.Application application(Backend.Call call) {
        for (Jobs.Application application : jobs.applications) {
            if (application.id == call.intParam("refId")
                    && (call.intParam("job") == 0 || application.job.id == call.intParam("job"))) {
                return application;
            }
        }
        return null;
    }

    /** The publisher of the job passes over an applicant or invites him, while he waits for an answer. */
    private Map<String, Object> recruiterMoves(Backend.Call call, int status) {
        Jobs.Application application = application(call);
        if (application == null || application.job.uid != call.uid) {
            return Backend.reply("3402", "该申请不存在");
        }
        if (application.status > 2) {
            return Backend.reply("3403", "该申请已处理");
        }
        application.status = status;
        seenByRecruiter.put(application, status);
        return Backend.ok();
    }

    /** The applicant confirms or declines the interview he was invited to. */
    private Map<String, Object> seekerAnswers(Backend.Call call, int status) {
        Jobs.Application application = application(call);
        if (application == null || application.uid != call.uid || application.status != 3) {
            return Backend.reply("3404", "该面试邀请已失效");
        }
        application.status = status;
        seenBySeeker.put(application, status);
        return Backend.ok();
    }

    /** The invitation of an application, to its applicant or its publisher; seen by him from now. */
    private Map<String, Object> invitation(Backend.Call call, Map<Jobs.Application, Integer> seen, boolean recruiter) {
        Jobs.Application application = application(call);
        if (application == null || (recruiter ? application.job.uid : application.uid) != call.uid
                || !invitations.containsKey(application)) {
            return Backend.reply("3402", "该面试邀请不存在");
        }
        Map<String, Object> reply = Backend.ok();
        reply.putAll(invitations.get(application));
        reply.put("lat", Double.parseDouble(invitations.get(application).get("lat").isEmpty() ? "0" : invitations.get(application).get("lat")));
        reply.put("lng", Double.parseDouble(invitations.get(application).get("lng").isEmpty() ? "0" : invitations.get(application).get("lng")));
        reply.put("publisher", application.job.uid);
        reply.put("status", application.status);
        seen.put(application, application.status);
        return reply;
    }

    private Map<String, Object> seen(Backend.Call call, Map<Jobs.Application, Integer> seen, boolean recruiter) {
        Jobs.Application application = application(call);
        if (application == null || (recruiter ? application.job.uid : application.uid) != call.uid) {
            return Backend.reply("3402", "该申请不存在");
        }
        seen.put(application, application.status);
        return Backend.ok();
    }
}
