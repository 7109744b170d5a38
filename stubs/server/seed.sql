-- Seed data of the stand-in server (H2, MySQL mode). Each area keeps its tables in its own section.

-- The keyword lookup: keyword -> the URL the program calls next
CREATE TABLE app_url (keyword VARCHAR(100) PRIMARY KEY, url VARCHAR(300));

-- Places for reverse geocoding (maps.googleapis.com): the nearest one answers
CREATE TABLE geo_place (address VARCHAR(300), latitude DOUBLE, longitude DOUBLE);
INSERT INTO geo_place VALUES ('12 MG Road, Bengaluru, Karnataka 560001, India', 12.9756, 77.6066),
  ('4 Anna Salai, Chennai, Tamil Nadu 600002, India', 13.0604, 80.2496),
  ('7 Marine Drive, Mumbai, Maharashtra 400020, India', 18.9432, 72.8236),
  ('21 Park Street, Kolkata, West Bengal 700016, India', 22.5526, 88.3529);

-- Shared by every area: the users (sign-in and identity) and the HCM and ticket rows that the
-- first download and the area screens both read. JSON names are the column names.
CREATE TABLE users (id INT AUTO_INCREMENT PRIMARY KEY, companyname VARCHAR(100), emailid VARCHAR(100), password VARCHAR(100),
  name VARCHAR(100), companytype VARCHAR(100), empcompanytype VARCHAR(100), designation VARCHAR(100), atmid VARCHAR(100),
  attendancegroup VARCHAR(100), attendancesubgroup VARCHAR(100), attendanceteam VARCHAR(100), mobile VARCHAR(30), profile CLOB DEFAULT '');
INSERT INTO users (companyname, emailid, password, name, companytype, empcompanytype, designation, atmid, attendancegroup, attendancesubgroup, attendanceteam, mobile) VALUES
  ('Valrolin Demo', 'admin@valrolin.example', 'admin123', 'Asha Admin', 'hcm,service,task', 'no data available', 'admin', 'ATM001', 'Field', 'North', 'Team A', '9000000001'),
  ('Valrolin Demo', 'ravi@valrolin.example', 'ravi123', 'Ravi Kumar', 'hcm,service,task', 'hcm,service', 'employee', 'ATM001', 'Field', 'North', 'Team A', '9000000002'),
  ('Valrolin Demo', 'meena@valrolin.example', 'meena123', 'Meena Iyer', 'hcm,service,task', 'task', 'employee', 'ATM002', 'Field', 'South', 'Team B', '9000000003');

CREATE TABLE attendance (id INT AUTO_INCREMENT PRIMARY KEY, date VARCHAR(20), companyname VARCHAR(100), emailid VARCHAR(100),
  checkintime VARCHAR(20), checkouttime VARCHAR(20) DEFAULT '00:00:00', checkinlocation VARCHAR(300), checkoutlocation VARCHAR(300),
  status VARCHAR(30), totaltime VARCHAR(20));
CREATE TABLE location (id INT AUTO_INCREMENT PRIMARY KEY, date VARCHAR(20), time VARCHAR(20), companyname VARCHAR(100),
  emailid VARCHAR(100), location VARCHAR(300), checkinname VARCHAR(100), latitude VARCHAR(30), longitude VARCHAR(30));
CREATE TABLE leavetable (id INT AUTO_INCREMENT PRIMARY KEY, leavetype VARCHAR(50), appliedateandtime VARCHAR(30), companyname VARCHAR(100),
  employeemailid VARCHAR(100), leavefrom VARCHAR(20), leaveto VARCHAR(20), leavedays VARCHAR(10), permissiondate VARCHAR(20),
  permissionfrom VARCHAR(20), permissionto VARCHAR(20), permissioninminutes VARCHAR(10), reasonforleaveorpermission VARCHAR(500),
  status VARCHAR(30), acceptedorrejecteddateandtime VARCHAR(30), rejectedreason VARCHAR(500), priority VARCHAR(30));
CREATE TABLE timesheet (id INT AUTO_INCREMENT PRIMARY KEY, dateandtime VARCHAR(30), companyname VARCHAR(100), employeemailid VARCHAR(100),
  attendancegroup VARCHAR(100), attendancesubgroup VARCHAR(100), attendenceteam VARCHAR(100), activity VARCHAR(500),
  latitude VARCHAR(30), longitude VARCHAR(30), location VARCHAR(300), timesheetdate VARCHAR(20), starttime VARCHAR(20), endtime VARCHAR(20));
CREATE TABLE tickets (id INT AUTO_INCREMENT PRIMARY KEY, companyname VARCHAR(100), assignedto VARCHAR(100), rejectedby VARCHAR(100),
  ticketstatus VARCHAR(30), ticketstage VARCHAR(30), ticketnumber VARCHAR(50), customername VARCHAR(100), atmid VARCHAR(100),
  source VARCHAR(50), priority VARCHAR(30), createddateandtime VARCHAR(30), assigneddateandtime VARCHAR(30),
  questionorcallreason VARCHAR(500), acceptedby VARCHAR(100), accepteddateandtime VARCHAR(30), rejecteddateandtime VARCHAR(30),
  reasonforrejection VARCHAR(500), brand VARCHAR(100), product VARCHAR(100), model VARCHAR(100), serialnumber VARCHAR(100),
  questionmode VARCHAR(50), questiontype VARCHAR(50), combinationname VARCHAR(100), combinationtype VARCHAR(50));

-- issue 3 start
-- end issue 3 start

-- issue 4 attendance
-- end issue 4 attendance

-- issue 5 leave and timesheet
-- end issue 5 leave and timesheet

-- issue 6 payroll, travel, expenses
-- end issue 6 payroll, travel, expenses

-- issue 7 task projects
-- Projects, milestones, task lists, tasks, assignments, progress, extension requests and the activity
-- log. Column names are the JSON names the app reads (ProjectTable.DELETED and friends included).
CREATE TABLE tp_project (projectid INT AUTO_INCREMENT PRIMARY KEY, companyname VARCHAR(100), projectname VARCHAR(200),
  description VARCHAR(1000) DEFAULT '', startdate VARCHAR(20), enddate VARCHAR(20), status VARCHAR(30) DEFAULT 'active',
  presponsible VARCHAR(100), pcreatedby VARCHAR(100), createdbytype VARCHAR(30), createdatetime VARCHAR(30), tagid VARCHAR(20) DEFAULT '',
  catid VARCHAR(20) DEFAULT '', client VARCHAR(100) DEFAULT '', clientcompany VARCHAR(20) DEFAULT '', updateddatetime VARCHAR(30), p_deleted VARCHAR(5) DEFAULT 'no');
CREATE TABLE tp_milestone (milestoneid INT AUTO_INCREMENT PRIMARY KEY, projectid VARCHAR(20), description VARCHAR(1000) DEFAULT '',
  milestonename VARCHAR(200), tag_id VARCHAR(20) DEFAULT '', startdate VARCHAR(20), enddate VARCHAR(20), mresponsible VARCHAR(100),
  createdby VARCHAR(100), createdbytype VARCHAR(30), createdatetime VARCHAR(30), updateddatetime VARCHAR(30), m_deleted VARCHAR(5) DEFAULT 'no');
CREATE TABLE tp_tasklist (tasklistid INT AUTO_INCREMENT PRIMARY KEY, projectid VARCHAR(20), milestoneid VARCHAR(20), description VARCHAR(1000) DEFAULT '',
  tasklistname VARCHAR(200), lresponsible VARCHAR(100), createdby VARCHAR(100), createdbytype VARCHAR(30), createdatetime VARCHAR(30),
  updateddatetime VARCHAR(30), l_deleted VARCHAR(5) DEFAULT 'no');
CREATE TABLE tp_task (task_id INT AUTO_INCREMENT PRIMARY KEY, task_name VARCHAR(500) DEFAULT '', t_description VARCHAR(500) DEFAULT '', t_project_id VARCHAR(500) DEFAULT '', t_milestone_id VARCHAR(500) DEFAULT '', listtask_id VARCHAR(500) DEFAULT '', t_progress VARCHAR(500) DEFAULT '', t_start_date VARCHAR(500) DEFAULT '', t_end_date VARCHAR(500) DEFAULT '', t_priority VARCHAR(500) DEFAULT '', t_sequence VARCHAR(500) DEFAULT '', t_status VARCHAR(500) DEFAULT '', t_tag VARCHAR(500) DEFAULT '', t_created_by_mailid VARCHAR(500) DEFAULT '', t_created_by_type VARCHAR(500) DEFAULT '', completed_by VARCHAR(500) DEFAULT '', completed_by_type VARCHAR(500) DEFAULT '', completed_datetime VARCHAR(500) DEFAULT '', stalled_by VARCHAR(500) DEFAULT '', stalled_by_type VARCHAR(500) DEFAULT '', stalled_datetime VARCHAR(500) DEFAULT '', stalled_reason VARCHAR(500) DEFAULT '', t_p_status VARCHAR(500) DEFAULT '', stoppeddatetime VARCHAR(500) DEFAULT '', assigneddatetime VARCHAR(500) DEFAULT '', lastupdatetime VARCHAR(500) DEFAULT '', underprogressdatetime VARCHAR(500) DEFAULT '', t_datetime VARCHAR(500) DEFAULT '', t_deleted VARCHAR(500) DEFAULT '');
CREATE TABLE tp_assign (assign_id INT AUTO_INCREMENT PRIMARY KEY, a_task_id VARCHAR(500) DEFAULT '', employee_id VARCHAR(500) DEFAULT '', a_status VARCHAR(500) DEFAULT '', a_datetime VARCHAR(500) DEFAULT '', a_accepted_reject_datetime VARCHAR(500) DEFAULT '', ar_latitude VARCHAR(500) DEFAULT '', ar_longitude VARCHAR(500) DEFAULT '', underprogress_datetime VARCHAR(500) DEFAULT '', u_latitude VARCHAR(500) DEFAULT '', u_longitude VARCHAR(500) DEFAULT '', stopped_datetime VARCHAR(500) DEFAULT '', rejected_stopped_reason VARCHAR(500) DEFAULT '', stopped_longitude VARCHAR(500) DEFAULT '', stopped_latitude VARCHAR(500) DEFAULT '', updateddatetime VARCHAR(500) DEFAULT '', a_deleted VARCHAR(500) DEFAULT '');
CREATE TABLE tp_progress (id INT AUTO_INCREMENT PRIMARY KEY, task_id VARCHAR(20), progress_by_type VARCHAR(30), progress_by VARCHAR(100),
  employee_id VARCHAR(100), progress_date VARCHAR(20), progress VARCHAR(10), completed_activities VARCHAR(2000), progressimage VARCHAR(100),
  dateandtime VARCHAR(30), latitude VARCHAR(30) DEFAULT '', longitude VARCHAR(30) DEFAULT '', image CLOB DEFAULT '');
CREATE TABLE tp_request (id INT AUTO_INCREMENT PRIMARY KEY, assign_id VARCHAR(20), task_id VARCHAR(20), employee_id VARCHAR(100),
  increasedays VARCHAR(10), latitude VARCHAR(30), longitude VARCHAR(30), reason VARCHAR(1000), datetime VARCHAR(30), status VARCHAR(20) DEFAULT 'pending');
CREATE TABLE tp_activity (id INT AUTO_INCREMENT PRIMARY KEY, projectid VARCHAR(20), activity VARCHAR(500), activityby VARCHAR(100), datetime VARCHAR(30));
INSERT INTO tp_project (companyname, projectname, description, startdate, enddate, presponsible, pcreatedby, createdbytype, createdatetime, updateddatetime)
  VALUES ('Valrolin Demo', 'Branch Rollout', 'New branches for the south region', FORMATDATETIME(DATEADD(DAY, -10, CURRENT_DATE), 'yyyy-MM-dd'), FORMATDATETIME(DATEADD(DAY, 30, CURRENT_DATE), 'yyyy-MM-dd'), 'admin@valrolin.example', 'admin@valrolin.example', 'admin', FORMATDATETIME(DATEADD(DAY, -10, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'), FORMATDATETIME(DATEADD(DAY, -10, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'));
INSERT INTO tp_milestone (projectid, description, milestonename, startdate, enddate, mresponsible, createdby, createdbytype, createdatetime, updateddatetime)
  VALUES ('1', 'Sites surveyed', 'Survey', FORMATDATETIME(DATEADD(DAY, -10, CURRENT_DATE), 'yyyy-MM-dd'), FORMATDATETIME(DATEADD(DAY, 10, CURRENT_DATE), 'yyyy-MM-dd'), 'admin@valrolin.example', 'admin@valrolin.example', 'admin', FORMATDATETIME(DATEADD(DAY, -10, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'), FORMATDATETIME(DATEADD(DAY, -10, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'));
INSERT INTO tp_tasklist (projectid, milestoneid, description, tasklistname, lresponsible, createdby, createdbytype, createdatetime, updateddatetime)
  VALUES ('1', '1', 'Site visits', 'Site Visits', 'admin@valrolin.example', 'admin@valrolin.example', 'admin', FORMATDATETIME(DATEADD(DAY, -9, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'), FORMATDATETIME(DATEADD(DAY, -9, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'));
INSERT INTO tp_task (task_name, t_description, t_project_id, t_milestone_id, listtask_id, t_progress, t_start_date, t_end_date, t_priority, t_status, t_created_by_mailid, t_created_by_type, assigneddatetime, lastupdatetime, underprogressdatetime, t_datetime, t_deleted) VALUES
  ('Visit Anna Nagar', 'Measure the site', '1', '1', '1', '0', FORMATDATETIME(DATEADD(DAY, -1, CURRENT_DATE), 'yyyy-MM-dd'), FORMATDATETIME(DATEADD(DAY, 3, CURRENT_DATE), 'yyyy-MM-dd'), 'High', 'assigned', 'admin@valrolin.example', 'admin', FORMATDATETIME(DATEADD(DAY, -2, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'), FORMATDATETIME(DATEADD(DAY, -2, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'), '', FORMATDATETIME(DATEADD(DAY, -8, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'), 'no'),
  ('Visit Adyar', 'Photos of the frontage', '1', '1', '1', '40', FORMATDATETIME(DATEADD(DAY, -5, CURRENT_DATE), 'yyyy-MM-dd'), FORMATDATETIME(DATEADD(DAY, 2, CURRENT_DATE), 'yyyy-MM-dd'), 'Medium', 'underprogress', 'admin@valrolin.example', 'admin', FORMATDATETIME(DATEADD(DAY, -6, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'), FORMATDATETIME(DATEADD(DAY, -1, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'), FORMATDATETIME(DATEADD(DAY, -4, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'), FORMATDATETIME(DATEADD(DAY, -8, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'), 'no'),
  ('Visit Velachery', 'Meet the owner', '1', '1', '1', '0', FORMATDATETIME(DATEADD(DAY, 1, CURRENT_DATE), 'yyyy-MM-dd'), FORMATDATETIME(DATEADD(DAY, 5, CURRENT_DATE), 'yyyy-MM-dd'), 'Low', 'unassigned', 'admin@valrolin.example', 'admin', '', FORMATDATETIME(DATEADD(DAY, -8, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'), '', FORMATDATETIME(DATEADD(DAY, -8, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'), 'no');
INSERT INTO tp_assign (a_task_id, employee_id, a_status, a_datetime, a_accepted_reject_datetime, underprogress_datetime, updateddatetime, a_deleted) VALUES
  ('1', 'ravi@valrolin.example', 'YetToAccept', FORMATDATETIME(DATEADD(DAY, -2, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'), '', '', FORMATDATETIME(DATEADD(DAY, -2, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'), 'no'),
  ('2', 'ravi@valrolin.example', 'underprogress', FORMATDATETIME(DATEADD(DAY, -6, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'), FORMATDATETIME(DATEADD(DAY, -5, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'), FORMATDATETIME(DATEADD(DAY, -4, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'), FORMATDATETIME(DATEADD(DAY, -1, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'), 'no');
INSERT INTO tp_progress (task_id, progress_by_type, progress_by, employee_id, progress_date, progress, completed_activities, progressimage, dateandtime)
  VALUES ('2', 'user', 'ravi@valrolin.example', 'ravi@valrolin.example', FORMATDATETIME(DATEADD(DAY, -1, CURRENT_DATE), 'yyyy-MM-dd'), '40', 'Front photos@#Side photos', 'no data available', FORMATDATETIME(DATEADD(DAY, -1, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'));
-- end issue 7 task projects

-- issue 8 task tags, notes, older screens
-- end issue 8 task tags, notes, older screens

-- issue 9 service
-- end issue 9 service

-- issue 10 serviceold inspections
-- end issue 10 serviceold inspections

-- issue 11 serviceold tickets and reports
-- end issue 11 serviceold tickets and reports
