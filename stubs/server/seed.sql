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

-- start
-- Keywords of the sign-in, the first download, the dashboard, the new-ticket count and the location upload
INSERT INTO app_url VALUES ('login', 'http://app-backend.example/App/login.php'),
  ('get_attendancecurrentmonth', 'http://app-backend.example/App/get_attendancecurrentmonth.php'),
  ('get_locationdate', 'http://app-backend.example/App/get_locationdate.php'),
  ('get_leavefull', 'http://app-backend.example/App/get_leavefull.php'),
  ('get_timesheet', 'http://app-backend.example/App/get_timesheet.php'),
  ('get_tickets_openandclose', 'http://app-backend.example/App/get_tickets_openandclose.php'),
  ('get_newtickets', 'http://app-backend.example/App/get_newtickets.php'),
  ('update_log', 'http://app-backend.example/App/update_log.php'),
  ('insert_location', 'http://app-backend.example/App/insert_location.php');
CREATE TABLE user_log (id INT AUTO_INCREMENT PRIMARY KEY, emailid VARCHAR(100), signout VARCHAR(10), logtime TIMESTAMP);
ALTER TABLE users ADD COLUMN firebasetoken VARCHAR(300);
UPDATE users SET profile = 'iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAAOklEQVR42u3OQQ0AAAgEoMtiUOOawxbOBxsByHS9EiEhISEhISEhISEhISEhISEhISEhISEhISGhOwv77bbEr1eQQAAAAABJRU5ErkJggg==' WHERE emailid = 'ravi@valrolin.example';
-- Ravi's first download: attendance of this month (and one of last month, outside the range), today's positions,
-- a leave, a permission and a timesheet
INSERT INTO attendance (date, companyname, emailid, checkintime, checkouttime, checkinlocation, checkoutlocation, status, totaltime) VALUES
  (FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-01'), 'Valrolin Demo', 'ravi@valrolin.example', '09:05:00', '18:10:00', '12 MG Road, Bengaluru', '12 MG Road, Bengaluru', 'Present', '09:05:00'),
  (FORMATDATETIME(DATEADD('MONTH', -1, CURRENT_DATE), 'yyyy-MM-15'), 'Valrolin Demo', 'ravi@valrolin.example', '09:00:00', '18:00:00', '12 MG Road, Bengaluru', '12 MG Road, Bengaluru', 'Present', '09:00:00');
INSERT INTO location (date, time, companyname, emailid, location, checkinname, latitude, longitude) VALUES
  (FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'), '00:01:00', 'Valrolin Demo', 'ravi@valrolin.example', '12 MG Road, Bengaluru, Karnataka 560001, India', '', '12.9756', '77.6066'),
  (FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'), '00:16:00', 'Valrolin Demo', 'ravi@valrolin.example', '4 Anna Salai, Chennai, Tamil Nadu 600002, India', '', '13.0604', '80.2496');
INSERT INTO leavetable (leavetype, appliedateandtime, companyname, employeemailid, leavefrom, leaveto, leavedays, permissiondate, permissionfrom,
  permissionto, permissioninminutes, reasonforleaveorpermission, status, acceptedorrejecteddateandtime, rejectedreason, priority) VALUES
  ('Casual Leave', '2026-11-02 10:00:00', 'Valrolin Demo', 'ravi@valrolin.example', '2026-11-05', '2026-11-06', '2', '', '', '', '', 'Family function', 'accepted', '2026-11-03 11:00:00', '', 'Normal'),
  ('Permission', '2026-11-20 09:30:00', 'Valrolin Demo', 'ravi@valrolin.example', '', '', '', '2026-11-21', '16:00', '17:00', '60', 'Bank visit', 'pending', '', '', 'Normal');
INSERT INTO timesheet (dateandtime, companyname, employeemailid, attendancegroup, attendancesubgroup, attendenceteam, activity, latitude, longitude,
  location, timesheetdate, starttime, endtime) VALUES
  ('2026-11-20 18:00:00', 'Valrolin Demo', 'ravi@valrolin.example', 'Field', 'North', 'Team A', 'ATM001 cash module check', '12.9756', '77.6066',
   '12 MG Road, Bengaluru', '2026-11-20', '10:00', '12:30');
-- Tickets assigned to Ravi: one open, one closed, one he rejected
INSERT INTO tickets (companyname, assignedto, rejectedby, ticketstatus, ticketstage, ticketnumber, customername, atmid, source, priority,
  createddateandtime, assigneddateandtime, questionorcallreason, acceptedby, accepteddateandtime, rejecteddateandtime, reasonforrejection,
  brand, product, model, serialnumber, questionmode, questiontype, combinationname, combinationtype) VALUES
  ('Valrolin Demo', 'ravi@valrolin.example', '', 'assigned', 'open', 'TKT-3001', 'Acme Bank', 'ATM001', 'Call', 'High',
   '2026-12-01 09:00:00', '2026-12-01 09:30:00', 'Cash not dispensed', '', '', '', '', 'NCR', 'ATM', 'SelfServ 22', 'SN-1001', 'Corrective', 'Hardware', 'NCR ATM', 'product'),
  ('Valrolin Demo', 'ravi@valrolin.example', '', 'Complete', 'close', 'TKT-3002', 'Acme Bank', 'ATM001', 'Mail', 'Low',
   '2026-11-10 09:00:00', '2026-11-10 10:00:00', 'Receipt printer jam', 'ravi@valrolin.example', '2026-11-10 10:05:00', '', '', 'NCR', 'ATM', 'SelfServ 22', 'SN-1001', 'Corrective', 'Hardware', 'NCR ATM', 'product'),
  ('Valrolin Demo', 'ravi@valrolin.example', 'ravi@valrolin.example', 'rejected', 'open', 'TKT-3003', 'Acme Bank', 'ATM002', 'Call', 'Medium',
   '2026-12-02 09:00:00', '2026-12-02 09:30:00', 'Screen flicker', '', '', '2026-12-02 09:40:00', 'Not my region', 'Diebold', 'ATM', 'Opteva 520', 'SN-2001', 'Corrective', 'Hardware', 'Diebold ATM', 'product');
-- end start

-- attendance
ALTER TABLE attendance ADD COLUMN checkinimage CLOB DEFAULT '';
ALTER TABLE attendance ADD COLUMN checkinimagepath VARCHAR(100) DEFAULT '';
ALTER TABLE attendance ADD COLUMN checkinsignature CLOB DEFAULT '';
ALTER TABLE attendance ADD COLUMN checkinsignaturepath VARCHAR(100) DEFAULT '';
INSERT INTO app_url VALUES ('insert_attendance', 'http://app-backend.example/App/insert_attendance.php'),
  ('update_attendance', 'http://app-backend.example/App/update_attendance.php'),
  ('get_attendanceuser', 'http://app-backend.example/App/get_attendanceuser.php');
-- Attendance of 2 to 4 February 2026 and leaves over those days, for the reports
INSERT INTO attendance (date, companyname, emailid, checkintime, checkouttime, checkinlocation, checkoutlocation, status, totaltime) VALUES
  ('2026-02-02', 'Valrolin Demo', 'ravi@valrolin.example', '09:05:00', '18:00:00', '12 MG Road, Bengaluru', '12 MG Road, Bengaluru', 'Present', '08:55:00'),
  ('2026-02-02', 'Valrolin Demo', 'meena@valrolin.example', '09:30:00', '17:30:00', '4 Anna Salai, Chennai', '4 Anna Salai, Chennai', 'Present', '08:00:00'),
  ('2026-02-03', 'Valrolin Demo', 'ravi@valrolin.example', '09:10:00', '00:00:00', '12 MG Road, Bengaluru', '', 'IN', '');
INSERT INTO leavetable (leavetype, appliedateandtime, companyname, employeemailid, leavefrom, leaveto, leavedays, permissiondate,
  permissionfrom, permissionto, permissioninminutes, reasonforleaveorpermission, status, acceptedorrejecteddateandtime, rejectedreason, priority) VALUES
  ('Sick Leave', '2026-02-01 10:00:00', 'Valrolin Demo', 'meena@valrolin.example', '2026-02-03', '2026-02-04', '2', '0000-00-00',
   '00:00:00', '00:00:00', '0', 'Fever', 'accepted', '2026-02-01 12:00:00', '', ''),
  ('Permission', '2026-02-01 11:00:00', 'Valrolin Demo', 'ravi@valrolin.example', '0000-00-00', '0000-00-00', '0', '2026-02-04',
   '10:00:00', '11:00:00', '60', 'Bank visit', 'pending', '0000-00-00 00:00:00', '', ''),
  ('Casual Leave', '2026-02-01 11:30:00', 'Valrolin Demo', 'ravi@valrolin.example', '2026-02-04', '2026-02-04', '1', '0000-00-00',
   '00:00:00', '00:00:00', '0', 'Travel', 'rejected', '2026-02-01 13:00:00', 'Busy week', '');
-- end attendance

-- leave and timesheet
INSERT INTO app_url VALUES ('get_leave', 'http://app-backend.example/App/get_leave.php'),
  ('insert_leave', 'http://app-backend.example/App/insert_leave.php'),
  ('insert_multipleleaves', 'http://app-backend.example/App/insert_multipleleaves.php'),
  ('update_multipleleaves', 'http://app-backend.example/App/update_multipleleaves.php'),
  ('update_leavedelete', 'http://app-backend.example/App/update_leavedelete.php'),
  ('insert_timesheet', 'http://app-backend.example/App/insert_timesheet.php'),
  ('insert_multiple_timesheet', 'http://app-backend.example/App/insert_multiple_timesheet.php'),
  ('get_employee_timesheet', 'http://app-backend.example/App/get_employee_timesheet.php');
-- appsync: 'Yes' once the app has confirmed (update_multipleleaves) the decision that get_leave handed it
ALTER TABLE leavetable ADD COLUMN appsync VARCHAR(10) DEFAULT 'No';
INSERT INTO leavetable (leavetype, appliedateandtime, companyname, employeemailid, leavefrom, leaveto, leavedays, permissiondate,
  permissionfrom, permissionto, permissioninminutes, reasonforleaveorpermission, status, acceptedorrejecteddateandtime, rejectedreason, priority, appsync) VALUES
  ('Casual Leave', '2026-03-02 09:12:40', 'Valrolin Demo', 'ravi@valrolin.example', '2026-03-09', '2026-03-10', '2', '0000-00-00',
   '00:00:00', '00:00:00', '0', 'Family function', 'accepted', '2026-03-03 11:00:00', 'no data available', 'no data available', 'Yes');
INSERT INTO timesheet (dateandtime, companyname, employeemailid, attendancegroup, attendancesubgroup, attendenceteam, activity,
  latitude, longitude, location, timesheetdate, starttime, endtime) VALUES
  (FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd 09:05:00'), 'Valrolin Demo', 'ravi@valrolin.example', 'Field', 'North', 'Team A',
   'ATM service visit', '12.9756', '77.6066', '12 MG Road, Bengaluru, Karnataka 560001, India', FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd'), '09:00', '11:30'),
  (FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd 12:02:00'), 'Valrolin Demo', 'ravi@valrolin.example', 'Field', 'North', 'Team A',
   'Report writing', '12.9756', '77.6066', '12 MG Road, Bengaluru, Karnataka 560001, India', FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd'), '12:00', '13:00');
-- end leave and timesheet

-- payroll, travel, expenses
CREATE TABLE hcm_salary (id INT AUTO_INCREMENT PRIMARY KEY, companyname VARCHAR(100), emailid VARCHAR(100), sa_datetime VARCHAR(30),
  basic_salary VARCHAR(20), da VARCHAR(20), house_rent_allowance VARCHAR(20), conveyance VARCHAR(20), food VARCHAR(20),
  special VARCHAR(20), cca VARCHAR(20), other VARCHAR(20), loan VARCHAR(20), advance VARCHAR(20), my_leaves VARCHAR(10),
  lop VARCHAR(10), sa_net_pay VARCHAR(20));
INSERT INTO hcm_salary (companyname, emailid, sa_datetime, basic_salary, da, house_rent_allowance, conveyance, food, special, cca, other, loan, advance, my_leaves, lop, sa_net_pay) VALUES
  ('Valrolin Demo', 'ravi@valrolin.example', '2026-10-31 18:00:00', '30000', '3000', '12000', '1600', '0', '', '0', '500', '2000', '1000', '2', '0', '44100'),
  ('Valrolin Demo', 'ravi@valrolin.example', '2026-11-30 18:00:00', '30000', '3000', '12000', '1600', '0', '', '0', '500', '2000', '0', '1', '0', '45100'),
  ('Valrolin Demo', 'meena@valrolin.example', '2026-11-30 18:00:00', '28000', '2800', '11000', '1600', '0', '', '0', '0', '0', '0', '0', '0', '43400');
CREATE TABLE hcm_advance (id INT AUTO_INCREMENT PRIMARY KEY, companyname VARCHAR(100), emailid VARCHAR(100), advance_amount VARCHAR(20),
  date VARCHAR(20), reason VARCHAR(300));
INSERT INTO hcm_advance (companyname, emailid, advance_amount, date, reason) VALUES
  ('Valrolin Demo', 'ravi@valrolin.example', '5000', '2026-09-12', 'Festival advance'),
  ('Valrolin Demo', 'meena@valrolin.example', '3000', '2026-10-02', 'Medical');
CREATE TABLE hcm_loan (id INT AUTO_INCREMENT PRIMARY KEY, companyname VARCHAR(100), emailid VARCHAR(100), loan_amount VARCHAR(20),
  from_date VARCHAR(20), to_date VARCHAR(20), monthly_deduction VARCHAR(20), reason VARCHAR(300), pending_amount VARCHAR(20),
  rem_month VARCHAR(10), t_datetime VARCHAR(30));
INSERT INTO hcm_loan (companyname, emailid, loan_amount, from_date, to_date, monthly_deduction, reason, pending_amount, rem_month, t_datetime) VALUES
  ('Valrolin Demo', 'ravi@valrolin.example', '24000', '2026-06-01', '2027-05-31', '2000', 'Two-wheeler', '14000', '7', '2026-05-20 10:15:00');
CREATE TABLE hcm_contract (id INT AUTO_INCREMENT PRIMARY KEY, companyname VARCHAR(100), emailid VARCHAR(100), contract_type VARCHAR(100),
  from_date VARCHAR(20), to_date VARCHAR(20), descr VARCHAR(300));
INSERT INTO hcm_contract (companyname, emailid, contract_type, from_date, to_date, descr) VALUES
  ('Valrolin Demo', 'ravi@valrolin.example', 'Full time', '2025-01-01', '2027-12-31', 'Field engineer, North'),
  ('Valrolin Demo', 'admin@valrolin.example', 'Full time', '2024-01-01', '2028-12-31', 'Administrator');
CREATE TABLE hcm_resignation (id INT AUTO_INCREMENT PRIMARY KEY, companyname VARCHAR(100), emailid VARCHAR(100), status VARCHAR(30),
  descr VARCHAR(300), notice_date VARCHAR(20));
INSERT INTO hcm_resignation (companyname, emailid, status, descr, notice_date) VALUES
  ('Valrolin Demo', 'ravi@valrolin.example', 'Withdrawn', 'Relocation to Pune', '2026-03-02');
CREATE TABLE hcm_warning (id INT AUTO_INCREMENT PRIMARY KEY, companyname VARCHAR(100), emailid VARCHAR(100), type_of_warning VARCHAR(50),
  subject VARCHAR(200), description VARCHAR(500), warning_date VARCHAR(20), createdby VARCHAR(100));
INSERT INTO hcm_warning (companyname, emailid, type_of_warning, subject, description, warning_date, createdby) VALUES
  ('Valrolin Demo', 'ravi@valrolin.example', 'Verbal', 'Late check-in', 'Checked in after 10:30 three times in August', '2026-09-01', 'Asha Admin');
CREATE TABLE hcm_travel (id INT AUTO_INCREMENT PRIMARY KEY, company VARCHAR(100), tr_id VARCHAR(30), tr_emailid VARCHAR(100),
  tr_place_to_visit VARCHAR(200), tr_start VARCHAR(20), tr_end VARCHAR(20), tr_duration VARCHAR(20), tr_purpose_visit VARCHAR(300),
  tr_customer_name VARCHAR(100), tr_billable VARCHAR(10), tr_travel_type VARCHAR(50), tr_status VARCHAR(20), t_datetime VARCHAR(30),
  updated_datetime VARCHAR(30), createdby VARCHAR(100), createdtype VARCHAR(30), t_deleted VARCHAR(10), company_type VARCHAR(100));
INSERT INTO hcm_travel (company, tr_id, tr_emailid, tr_place_to_visit, tr_start, tr_end, tr_duration, tr_purpose_visit, tr_customer_name, tr_billable, tr_travel_type, tr_status, t_datetime, updated_datetime, createdby, createdtype, t_deleted) VALUES
  ('Valrolin Demo', 'TR1', 'ravi@valrolin.example', 'Chennai', '2026-12-01', '2026-12-03', '3 Days', 'ATM installation', 'Acme Bank', 'yes', 'Train', 'approved', '2026-11-20 09:00:00', '2026-11-21 10:00:00', 'Ravi Kumar', 'employee', 'no'),
  ('Valrolin Demo', 'TR2', 'ravi@valrolin.example', 'Mumbai', '2027-01-10', '2027-01-11', '2 Days', 'Training', 'no data available', 'no', 'Flight', 'request', '2026-12-10 11:00:00', '2026-12-10 11:00:00', 'Ravi Kumar', 'employee', 'no'),
  ('Valrolin Demo', 'TR3', 'ravi@valrolin.example', 'Kolkata', '2026-11-05', '2026-11-06', '2 Days', 'Audit', 'no data available', 'no', 'Bus', 'cancel', '2026-10-28 15:00:00', '2026-10-30 12:00:00', 'Ravi Kumar', 'employee', 'no'),
  ('Valrolin Demo', 'TR4', 'meena@valrolin.example', 'Bengaluru', '2026-12-05', '2026-12-06', '2 Days', 'Client visit', 'Zenith Retail', 'yes', 'Car', 'approved', '2026-11-25 09:30:00', '2026-11-26 09:30:00', 'Asha Admin', 'admin', 'no');
CREATE TABLE hcm_expense (id INT AUTO_INCREMENT PRIMARY KEY, exp_id VARCHAR(30), tr_id VARCHAR(30), company VARCHAR(100),
  exp_from_location VARCHAR(200), exp_to_location VARCHAR(200), exp_amount VARCHAR(20), exp_emailid VARCHAR(100), exp_type VARCHAR(50),
  img_path VARCHAR(200), exp_datetime VARCHAR(30), exp_created_by VARCHAR(100), exp_created_type VARCHAR(30), exp_deleted VARCHAR(10),
  company_type VARCHAR(100), image CLOB);
-- end payroll, travel, expenses

-- task projects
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
-- end task projects

-- task tags, notes, older screens
CREATE TABLE tt_tag (tagid INT AUTO_INCREMENT PRIMARY KEY, cname VARCHAR(100), tagname VARCHAR(100), weightage VARCHAR(5) DEFAULT '1',
  tag_createdby VARCHAR(100), tag_createdbytype VARCHAR(30), tag_createdatetime VARCHAR(30));
CREATE TABLE tt_client (companyid INT AUTO_INCREMENT PRIMARY KEY, cname VARCHAR(100), companyname VARCHAR(200), address VARCHAR(300) DEFAULT '',
  webaddress VARCHAR(200) DEFAULT '', cemail VARCHAR(100) DEFAULT '', cmobile VARCHAR(30) DEFAULT '', cphone VARCHAR(30) DEFAULT '',
  c_responsible VARCHAR(100) DEFAULT 'no data available', c_responsiblemail VARCHAR(100) DEFAULT 'no data available',
  c_responsiblemobile VARCHAR(30) DEFAULT 'no data available', c_createdby VARCHAR(100), c_createdbytype VARCHAR(30), c_createdatetime VARCHAR(30));
CREATE TABLE tt_category (catid INT AUTO_INCREMENT PRIMARY KEY, cname VARCHAR(100), catname VARCHAR(100), catdescription VARCHAR(500) DEFAULT '',
  cat_createdby VARCHAR(100), cat_createdbytype VARCHAR(30), cat_createdatetime VARCHAR(30));
INSERT INTO tt_tag (cname, tagname, weightage, tag_createdby, tag_createdbytype, tag_createdatetime) VALUES
  ('Valrolin Demo', 'Urgent', '5', 'admin@valrolin.example', 'admin', '2026-11-02 10:00:00'),
  ('Valrolin Demo', 'Routine', '2', 'admin@valrolin.example', 'admin', '2026-11-02 10:05:00'),
  ('Other Co', 'Hidden', '1', 'boss@other.example', 'admin', '2026-11-02 10:05:00');
INSERT INTO tt_client (cname, companyname, address, webaddress, cemail, cmobile, cphone, c_responsible, c_responsiblemail, c_responsiblemobile, c_createdby, c_createdbytype, c_createdatetime) VALUES
  ('Valrolin Demo', 'Acme Banking', '4 Anna Salai, Chennai', 'acme.example', 'ops@acme.example', '9811111111', '0441234567', 'no data available', 'no data available', 'no data available', 'admin@valrolin.example', 'admin', '2026-11-03 09:00:00');
INSERT INTO tt_category (cname, catname, catdescription, cat_createdby, cat_createdbytype, cat_createdatetime) VALUES
  ('Valrolin Demo', 'Installation', 'New site installations', 'admin@valrolin.example', 'admin', '2026-11-04 11:00:00');
-- end task tags, notes, older screens

-- service
-- The service package's server (service-portal.example/App/service/*.php): JSON names are the
-- columns of the app's service.db3 tables (combination spells custonermode, facility customermode).
CREATE TABLE svc_facility (Id VARCHAR(20) PRIMARY KEY, atmid VARCHAR(50), atmaddress VARCHAR(300), customername VARCHAR(100),
  atmlandmark VARCHAR(100), atmpincode VARCHAR(20), state VARCHAR(50), country VARCHAR(50), latitude VARCHAR(30), longitude VARCHAR(30),
  location VARCHAR(100), atmphonenumber VARCHAR(30), managername VARCHAR(100), customermode VARCHAR(30), facilitytype VARCHAR(30));
INSERT INTO svc_facility VALUES
  ('F1', 'ATM001', '12 MG Road, Bengaluru', 'Valrolin Bank', 'Near Metro', '560001', 'Karnataka', 'India', '12.9756', '77.6066', 'Bengaluru', '9000001001', 'Kiran Rao', 'direct', 'ATM'),
  ('F2', 'ATM002', '4 Anna Salai, Chennai', 'Coastal Bank', 'Opp. Park', '600002', 'Tamil Nadu', 'India', '13.0604', '80.2496', 'Chennai', '9000001002', 'Latha M', 'direct', 'ATM');
CREATE TABLE svc_combination (ID VARCHAR(20) PRIMARY KEY, type VARCHAR(20), typename VARCHAR(100), atmid VARCHAR(50), brand VARCHAR(20),
  product VARCHAR(20), model VARCHAR(20), serialnumber VARCHAR(20), service_category VARCHAR(20), service_subcategory VARCHAR(20),
  service_servicetype VARCHAR(20), custonermode VARCHAR(30), u_datetime VARCHAR(30), customername VARCHAR(100), dateandtime VARCHAR(30), deleted VARCHAR(5));
INSERT INTO svc_combination VALUES
  ('C1', 'service', 'ATM Preventive', 'ATM001', '', '', '', '', 'SC1', 'SS1', 'ST1', 'direct', '2026-11-01 10:00:00', 'Valrolin Bank', '2026-11-01 10:00:00', '0'),
  ('C2', 'product', 'UPS Check', 'ATM001', 'B1', 'P1', 'M1', 'S1', '', '', '', 'direct', '2026-11-01 10:00:00', 'Valrolin Bank', '2026-11-01 10:00:00', '0');
CREATE TABLE svc_schedule (scheduler_id VARCHAR(20), assignschedule_id VARCHAR(20) PRIMARY KEY, customertype VARCHAR(30), customername VARCHAR(100),
  facilityid VARCHAR(20), combinationtype VARCHAR(20), combinationid VARCHAR(20), eventtype VARCHAR(30), assigndate VARCHAR(20),
  empemailid VARCHAR(100), status VARCHAR(30), c_datetime VARCHAR(30), u_datetime VARCHAR(30), brandid VARCHAR(20), productid VARCHAR(20),
  modelid VARCHAR(20), serialid VARCHAR(20), deleted VARCHAR(5));
INSERT INTO svc_schedule VALUES
  ('SCH1', 'A1', 'bank', 'Valrolin Bank', 'F1', 'service', 'C1', 'preventive', '2026-12-10', 'ravi@valrolin.example', 'assigned', '2026-12-01 09:00:00', '2026-12-01 09:00:00', '', '', '', '', '0'),
  ('SCH1', 'A2', 'bank', 'Valrolin Bank', 'F1', 'product', 'C2', 'preventive', '2026-12-10', 'ravi@valrolin.example', 'assigned', '2026-12-01 09:00:00', '2026-12-01 09:00:00', 'B1', 'P1', 'M1', 'S1', '0'),
  ('SCH2', 'A3', 'bank', 'Coastal Bank', 'F2', 'service', 'C1', 'preventive', '2026-12-12', 'ravi@valrolin.example', 'assigned', '2026-12-01 09:00:00', '2026-12-01 09:00:00', '', '', '', '', '0'),
  ('SCH3', 'A4', 'bank', 'Coastal Bank', 'F2', 'service', 'C1', 'preventive', '2026-12-12', 'meena@valrolin.example', 'assigned', '2026-12-01 09:00:00', '2026-12-01 09:00:00', '', '', '', '', '0');
CREATE TABLE svc_qcat (category VARCHAR(100), id VARCHAR(20) PRIMARY KEY, details VARCHAR(300));
INSERT INTO svc_qcat VALUES ('Safety', 'QC1', 'Site safety'), ('Hardware', 'QC2', 'Machine hardware');
CREATE TABLE svc_qsubcat (subcategory VARCHAR(100), id VARCHAR(20) PRIMARY KEY, category VARCHAR(20), details VARCHAR(300));
INSERT INTO svc_qsubcat VALUES ('General Checks', 'QS1', 'QC1', ''), ('Records', 'QS2', 'QC1', ''), ('Cabinet', 'QS3', 'QC2', '');
CREATE TABLE svc_questions (subcategory VARCHAR(20), Id VARCHAR(20) PRIMARY KEY, questionnumber VARCHAR(10), typeofquestion VARCHAR(20),
  category VARCHAR(20), question VARCHAR(300), count VARCHAR(10), optionforanswers VARCHAR(300), correctanswer VARCHAR(10),
  dateandtime VARCHAR(30), deleted VARCHAR(5), questionmode VARCHAR(30), customertype VARCHAR(30), combinationname VARCHAR(20), update_datetime VARCHAR(30));
INSERT INTO svc_questions VALUES
  ('QS1', 'Q1', '1', 'edittext', 'QC1', 'Remarks on the site', '50', '', '0', '2026-11-01 10:00:00', '0', 'facility', 'bank', 'C1', '2026-11-01 10:00:00'),
  ('QS1', 'Q2', '2', 'integer', 'QC1', 'Number of cameras', '3', '', '0', '2026-11-01 10:00:00', '0', 'facility', 'bank', 'C1', '2026-11-01 10:00:00'),
  ('QS1', 'Q3', '3', 'boolean', 'QC1', 'Is the door locked?', '0', '#@Yes#@No', '1', '2026-11-01 10:00:00', '0', 'facility', 'bank', 'C1', '2026-11-01 10:00:00'),
  ('QS1', 'Q4', '4', 'dropdown', 'QC1', 'Floor condition', '0', '#@Clean#@Dirty', '1', '2026-11-01 10:00:00', '0', 'facility', 'bank', 'C1', '2026-11-01 10:00:00'),
  ('QS1', 'Q5', '5', 'date', 'QC1', 'Last service date', '0', '', '0', '2026-11-01 10:00:00', '0', 'facility', 'bank', 'C1', '2026-11-01 10:00:00'),
  ('QS2', 'Q6', '1', 'time', 'QC1', 'Arrival time', '0', '', '0', '2026-11-01 10:00:00', '0', 'facility', 'bank', 'C1', '2026-11-01 10:00:00'),
  ('QS2', 'Q7', '2', 'datetime', 'QC1', 'Next visit', '0', '', '0', '2026-11-01 10:00:00', '0', 'facility', 'bank', 'C1', '2026-11-01 10:00:00'),
  ('QS2', 'Q8', '3', 'signature', 'QC1', 'Manager signature', '0', '', '0', '2026-11-01 10:00:00', '0', 'facility', 'bank', 'C1', '2026-11-01 10:00:00'),
  ('QS2', 'Q9', '4', 'image', 'QC1', 'Photo of the site', '0', '', '0', '2026-11-01 10:00:00', '0', 'facility', 'bank', 'C1', '2026-11-01 10:00:00'),
  ('QS3', 'Q10', '1', 'boolean', 'QC2', 'Is the cabinet intact?', '0', '#@Yes#@No', '1', '2026-11-01 10:00:00', '0', 'facility', 'bank', 'C1', '2026-11-01 10:00:00'),
  ('QS3', 'Q11', '1', 'edittext', 'QC2', 'UPS load reading', '20', '', '0', '2026-11-01 10:00:00', '0', 'product', 'bank', 'C2', '2026-11-01 10:00:00');
CREATE TABLE svc_cat (category_name VARCHAR(100), id VARCHAR(20) PRIMARY KEY, category_description VARCHAR(300));
INSERT INTO svc_cat VALUES ('Preventive Maintenance', 'SC1', ''), ('Breakdown', 'SC2', '');
CREATE TABLE svc_subcat (sub_category_name VARCHAR(100), id VARCHAR(20) PRIMARY KEY, category_name VARCHAR(20), description VARCHAR(300));
INSERT INTO svc_subcat VALUES ('Quarterly', 'SS1', 'SC1', ''), ('Power Failure', 'SS2', 'SC2', '');
CREATE TABLE svc_type (service_type VARCHAR(100), id VARCHAR(20) PRIMARY KEY, category VARCHAR(20), sub_category VARCHAR(20), details VARCHAR(300));
INSERT INTO svc_type VALUES ('On-site', 'ST1', 'SC1', 'SS1', ''), ('Remote', 'ST2', 'SC2', 'SS2', '');
CREATE TABLE svc_brand (brand VARCHAR(100), id VARCHAR(20) PRIMARY KEY, details VARCHAR(300));
INSERT INTO svc_brand VALUES ('Numeric', 'B1', '');
CREATE TABLE svc_product (brand VARCHAR(20), id VARCHAR(20) PRIMARY KEY, product VARCHAR(100), details VARCHAR(300));
INSERT INTO svc_product VALUES ('B1', 'P1', 'UPS 5kVA', '');
CREATE TABLE svc_model (brand VARCHAR(20), id VARCHAR(20) PRIMARY KEY, model VARCHAR(100), product VARCHAR(20), details VARCHAR(300));
INSERT INTO svc_model VALUES ('B1', 'M1', 'NX-500', 'P1', '');
CREATE TABLE svc_serial (brand VARCHAR(20), id VARCHAR(20) PRIMARY KEY, model VARCHAR(20), serialnumber VARCHAR(100), product VARCHAR(20), details VARCHAR(300));
INSERT INTO svc_serial VALUES ('B1', 'S1', 'M1', 'SN-0001', 'P1', '');
CREATE TABLE svc_answers (id INT AUTO_INCREMENT PRIMARY KEY, assignschedule_id VARCHAR(20), facilityid VARCHAR(20), category VARCHAR(20),
  subcategory VARCHAR(20), questionnumber VARCHAR(10), question VARCHAR(300), answer CLOB, issue VARCHAR(5), type VARCHAR(20),
  lat VARCHAR(30), lon VARCHAR(30), location VARCHAR(300), datetime VARCHAR(30));
CREATE TABLE svc_tickets (source VARCHAR(30), ticketnumber VARCHAR(20) PRIMARY KEY, customername VARCHAR(100), customertype VARCHAR(30),
  atmid VARCHAR(50), brand VARCHAR(20), product VARCHAR(20), model VARCHAR(20), serialnumber VARCHAR(20), service_category VARCHAR(20),
  service_sub_category VARCHAR(20), questionorcallreason VARCHAR(300), latitude VARCHAR(30), longitude VARCHAR(30), location VARCHAR(300),
  answer VARCHAR(300), ticketstatus VARCHAR(30), ticketstage VARCHAR(30), createdby VARCHAR(100), createddateandtime VARCHAR(30),
  Assignedto VARCHAR(100), assigneddateandtime VARCHAR(30), cservice_type VARCHAR(20), contactperson VARCHAR(100), contactpersonmailid VARCHAR(100),
  phonenumber VARCHAR(30), priority VARCHAR(20), ticket_type VARCHAR(30), ticket_subject VARCHAR(200), extranotes VARCHAR(300),
  ticket_method VARCHAR(30), acceptedby VARCHAR(100), accepteddateandtime VARCHAR(30), rejectedby VARCHAR(100), rejecteddateandtime VARCHAR(30),
  reasonforrejection VARCHAR(300));
-- Twelve tickets for ravi (TK101 newest .. TK112 oldest), one for meena
INSERT INTO svc_tickets SELECT 'phone', 'TK' || (100 + X), CASE WHEN MOD(X, 2) = 0 THEN 'Coastal Bank' ELSE 'Valrolin Bank' END, 'bank',
  CASE WHEN MOD(X, 2) = 0 THEN 'ATM002' ELSE 'ATM001' END, 'B1', 'P1', 'M1', 'S1', 'SC2', 'SS2', 'Machine not powering on ' || X,
  '12.9756', '77.6066', 'Bengaluru', '', 'assigned', 'open', 'admin@valrolin.example', '2026-12-01 08:00:00',
  'ravi@valrolin.example', '2026-12-' || LPAD(CAST(30 - X AS VARCHAR), 2, '0') || ' 09:00:00', 'ST2', 'Kiran Rao', 'kiran@bank.example',
  '9000001001', CASE WHEN X <= 3 THEN 'High' ELSE 'Low' END, 'corrective', 'Power', '', 'call', '', '', '', '', ''
  FROM SYSTEM_RANGE(1, 12);
INSERT INTO svc_tickets (source, ticketnumber, customername, atmid, questionorcallreason, ticketstatus, Assignedto, assigneddateandtime, priority)
  VALUES ('phone', 'TK201', 'Coastal Bank', 'ATM002', 'Card reader fault', 'assigned', 'meena@valrolin.example', '2026-12-15 09:00:00', 'High');
CREATE TABLE svc_workreport (id INT PRIMARY KEY, companyname VARCHAR(100), ticketnumber VARCHAR(20), latitude VARCHAR(30), longitude VARCHAR(30),
  workdonelocation VARCHAR(300), workstatus VARCHAR(30), workreportdetails VARCHAR(500), servicecharge VARCHAR(20), sparesamount VARCHAR(20),
  amountreceived VARCHAR(20), workdoneby VARCHAR(100), imagepath VARCHAR(100), billimagepath VARCHAR(100), signaturepath VARCHAR(100),
  nameofsignature VARCHAR(100), dateandtime VARCHAR(30));
-- Twelve work reports by ravi (id 1 newest), one by meena
INSERT INTO svc_workreport SELECT X, 'Valrolin Demo', 'TK' || (100 + X), '12.9756', '77.6066', '12 MG Road, Bengaluru',
  CASE WHEN MOD(X, 3) = 0 THEN 'Incomplete' ELSE 'Complete' END, 'Replaced fuse ' || X, '500', '120', '620', 'ravi@valrolin.example',
  'IMG_' || X || '.jpg', 'BILL_' || X || '.jpg', 'SIG_' || X || '.jpg', 'Kiran Rao', '2026-11-' || LPAD(CAST(30 - X AS VARCHAR), 2, '0') || ' 16:00:00'
  FROM SYSTEM_RANGE(1, 12);
INSERT INTO svc_workreport (id, ticketnumber, workstatus, workdoneby, dateandtime) VALUES (13, 'TK201', 'Complete', 'meena@valrolin.example', '2026-12-16 10:00:00');
-- end service

-- serviceold inspections
INSERT INTO app_url VALUES ('get_customer_combinations', 'http://app-backend.example/App/get_customer_combinations.php'),
  ('get_customers', 'http://app-backend.example/App/get_customers.php'),
  ('get_facilitycustomers', 'http://app-backend.example/App/get_facilitycustomers.php'),
  ('get_atms', 'http://app-backend.example/App/get_atms.php'),
  ('get_product_combinations', 'http://app-backend.example/App/get_product_combinations.php'),
  ('get_productcategory', 'http://app-backend.example/App/get_productcategory.php'),
  ('get_productdetails', 'http://app-backend.example/App/get_productdetails.php'),
  ('get_productdynamicquestions', 'http://app-backend.example/App/get_productdynamicquestions.php'),
  ('get_dynamicquestions', 'http://app-backend.example/App/get_dynamicquestions.php'),
  ('get_employeedynamicquestions', 'http://app-backend.example/App/get_employeedynamicquestions.php'),
  ('get_employeecategory', 'http://app-backend.example/App/get_employeecategory.php'),
  ('get_category', 'http://app-backend.example/App/get_category.php'),
  ('get_company_address', 'http://app-backend.example/App/get_company_address.php'),
  ('get_facility_address', 'http://app-backend.example/App/get_facility_address.php'),
  ('insert_answers', 'http://app-backend.example/App/insert_answers.php');

-- Customers with their image (Base64 PNG, '' for none), address and phone
CREATE TABLE insp_customer (companyname VARCHAR(100), customername VARCHAR(100), customertype VARCHAR(50), clientimage CLOB,
  clientaddress VARCHAR(300), pincode VARCHAR(20), phonenumber VARCHAR(30));
INSERT INTO insp_customer VALUES ('Valrolin Demo', 'Arun Stores', 'Individual', '', '5 Brigade Road, Bengaluru', '560025', '9100000001'),
  ('Valrolin Demo', 'Metro Bank', 'Organization', '', '1 Mount Road, Chennai', '600002', '9100000002'),
  ('Other Co', 'Hidden Traders', 'Individual', '', '9 Nowhere Lane', '000000', '9100000009');

-- Facilities (ATMs) of the customers
CREATE TABLE insp_atm (companyname VARCHAR(100), customername VARCHAR(100), atmid VARCHAR(100), atmphonenumber VARCHAR(30),
  atmaddress VARCHAR(300), atmpincode VARCHAR(20), qrcode VARCHAR(100), latitude VARCHAR(30), longitude VARCHAR(30));
INSERT INTO insp_atm VALUES ('Valrolin Demo', 'Metro Bank', 'MB-ATM-01', '9200000001', '4 Anna Salai, Chennai', '600002', 'QR-MB-01', '13.0604', '80.2496'),
  ('Valrolin Demo', 'Metro Bank', 'MB-ATM-02', '9200000002', '12 MG Road, Bengaluru', '560001', 'QR-MB-02', '12.9756', '77.6066');

-- Products installed at a customer's facility
CREATE TABLE insp_product (companyname VARCHAR(100), customername VARCHAR(100), atmid VARCHAR(100), brand VARCHAR(100),
  product VARCHAR(100), modelnumber VARCHAR(100), serialnumber VARCHAR(100));
INSERT INTO insp_product VALUES ('Valrolin Demo', 'Metro Bank', 'MB-ATM-01', 'Voltra', 'UPS', 'V-3000', 'SN-1001');

-- Combinations: the name's parts follow the type letters after the company
CREATE TABLE insp_combination (companyname VARCHAR(100), combinationname VARCHAR(300), combinationtype VARCHAR(20),
  customertype VARCHAR(50), questionmode VARCHAR(50));
INSERT INTO insp_combination VALUES ('Valrolin Demo', 'Valrolin Demo#@Individual#@Arun Stores', 'oc', 'Individual', 'Customer'),
  ('Valrolin Demo', 'Valrolin Demo#@Organization#@Metro Bank#@MB-ATM-01', 'ocf', 'Organization', 'Customer'),
  ('Valrolin Demo', 'Valrolin Demo#@Voltra#@UPS', 'bp', 'no data available', 'Product'),
  ('Valrolin Demo', 'Valrolin Demo#@Generator', 'z', 'no data available', 'Custom'),
  ('Valrolin Demo', 'Valrolin Demo#@employee', 'r', 'no data available', 'Employee'),
  ('Valrolin Demo', 'Valrolin Demo#@Field#@North#@Team A', 'gst', 'no data available', 'Employee'),
  ('Valrolin Demo', 'Valrolin Demo#@Field#@South#@Team B', 'gst', 'no data available', 'Employee');

-- Questions of each combination, one of every type: options are "x#@opt1#@opt2", count is the
-- number of options (boolean, dropdown) or the longest answer (editbox, integer)
CREATE TABLE insp_question (companyname VARCHAR(100), combinationname VARCHAR(300), customertype VARCHAR(50), questionmode VARCHAR(50),
  questionnumber VARCHAR(10), category VARCHAR(100), subcategory VARCHAR(100), question VARCHAR(300), typeofquestion VARCHAR(30),
  count VARCHAR(10), optionforanswers VARCHAR(300), correctanswer VARCHAR(100), dateandtime VARCHAR(30));
INSERT INTO insp_question SELECT 'Valrolin Demo', c.combinationname, c.customertype, c.questionmode, q.* FROM insp_combination c,
  (SELECT * FROM (VALUES ('1', 'Safety', 'Power', 'Is the earthing intact?', 'boolean', '2', 'x#@Yes#@No', 'Yes', '2026-01-05 10:00:00'),
    ('2', 'Safety', 'Power', 'Remarks on wiring', 'editbox', '50', 'x', 'x', '2026-01-05 10:00:00'),
    ('3', 'Safety', 'Power', 'Voltage reading', 'integer', '4', 'x', 'x', '2026-01-05 10:00:00'),
    ('4', 'Safety', 'Site', 'Items checked', 'dropdown', '3', 'x#@Fan#@Light#@Lock', 'x', '2026-01-05 10:00:00'),
    ('5', 'Safety', 'Site', 'Date of last service', 'date', '1', 'x', 'x', '2026-01-05 10:00:00'),
    ('6', 'Safety', 'Site', 'Time of visit', 'time', '1', 'x', 'x', '2026-01-05 10:00:00'),
    ('7', 'Safety', 'Site', 'Signature of the custodian', 'signature', '1', 'x', 'x', '2026-01-05 10:00:00'),
    ('8', 'Safety', 'Site', 'Photo of the site', 'image', '1', 'x', 'x', '2026-01-05 10:00:00'),
    ('9', 'Cleaning', 'Floor', 'Is the floor clean?', 'boolean', '2', 'x#@Yes#@No', 'Yes', '2026-01-05 10:00:00'))) q;

-- Submitted answers (insert_answers)
CREATE TABLE insp_answer (id INT AUTO_INCREMENT PRIMARY KEY, companyname VARCHAR(100), customername VARCHAR(100), atmid VARCHAR(100),
  emailid VARCHAR(100), questionnumber VARCHAR(10), category VARCHAR(100), subcategory VARCHAR(100), question VARCHAR(300),
  typeofquestion VARCHAR(30), answer VARCHAR(1000), image CLOB, imagepath VARCHAR(300), dateandtime VARCHAR(30), latitude VARCHAR(30),
  longitude VARCHAR(30), location VARCHAR(300), issue VARCHAR(10), questionmode VARCHAR(50), customertype VARCHAR(50),
  combinationname VARCHAR(300), combinationtype VARCHAR(20), uniqueid VARCHAR(400));
-- end serviceold inspections

-- serviceold tickets and reports
INSERT INTO app_url VALUES ('get_tickets', 'http://app-backend.example/App/get_tickets.php'),
  ('get_closetickets', 'http://app-backend.example/App/get_closetickets.php'),
  ('get_underprogresstickets', 'http://app-backend.example/App/get_underprogresstickets.php'),
  ('get_ticketdetails', 'http://app-backend.example/App/get_ticketdetails.php'),
  ('update_ticketstatus', 'http://app-backend.example/App/update_ticketstatus.php'),
  ('insert_workreport', 'http://app-backend.example/App/insert_workreport.php'),
  ('insert_spareparts', 'http://app-backend.example/App/insert_spareparts.php'),
  ('get_ticketworkreport', 'http://app-backend.example/App/get_ticketworkreport.php'),
  ('get_workreportlist', 'http://app-backend.example/App/get_workreportlist.php'),
  ('get_inspectionreport', 'http://app-backend.example/App/get_inspectionreport.php'),
  ('get_expenselist', 'http://app-backend.example/App/get_expenselist.php'),
  ('insert_expense', 'http://app-backend.example/App/insert_expense.php');
-- Where a ticket was raised and what answer raised it (the report lists read them)
ALTER TABLE tickets ADD COLUMN answer VARCHAR(500) DEFAULT 'no data available';
ALTER TABLE tickets ADD COLUMN latitude VARCHAR(30) DEFAULT '0';
ALTER TABLE tickets ADD COLUMN longitude VARCHAR(30) DEFAULT '0';
ALTER TABLE tickets ADD COLUMN location VARCHAR(300) DEFAULT '';
ALTER TABLE tickets ADD COLUMN contactpersonmailid VARCHAR(100) DEFAULT 'no data available';
-- The ticket raised for an issue, "0" while there is none
ALTER TABLE insp_answer ADD COLUMN ticketnumber VARCHAR(50) DEFAULT '0';
INSERT INTO tickets (companyname, assignedto, rejectedby, ticketstatus, ticketstage, ticketnumber, customername, atmid, source, priority,
  createddateandtime, assigneddateandtime, questionorcallreason, acceptedby, accepteddateandtime, rejecteddateandtime, reasonforrejection,
  brand, product, model, serialnumber, questionmode, questiontype, combinationname, combinationtype, answer, latitude, longitude, location, contactpersonmailid) VALUES
  ('Valrolin Demo', 'ravi@valrolin.example', 'no data available', 'assigned', 'open', 'TKT1001', 'Axis Bank', 'ATM001', 'Service', 'High',
   FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd 09:00:00'), FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd 09:30:00'), 'Cash dispenser jammed',
   'no data available', 'no data available', 'no data available', 'no data available', 'NCR', 'ATM', 'SelfServ 22', 'SN1001',
   'Product', 'boolean', 'Cash machines', 'p', 'no data available', '12.9756', '77.6066', '12 MG Road, Bengaluru, Karnataka 560001, India', 'branch@axis.example'),
  ('Valrolin Demo', 'ravi@valrolin.example', 'no data available', 'underprogress', 'open', 'TKT1002', 'Canara Bank', 'ATM002', 'Inspection', 'Medium',
   FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd 08:00:00'), FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd 08:15:00'), 'Is the receipt printer working?',
   'ravi@valrolin.example', FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd 08:20:00'), 'no data available', 'no data available', 'Diebold', 'ATM', 'Opteva 520', 'SN1002',
   'Product', 'boolean', 'Cash machines', 'p', 'No', '13.0604', '80.2496', '4 Anna Salai, Chennai, Tamil Nadu 600002, India', 'no data available'),
  ('Valrolin Demo', 'ravi@valrolin.example', 'no data available', 'Complete', 'close', 'TKT0990', 'Axis Bank', 'ATM001', 'Service', 'Low',
   FORMATDATETIME(DATEADD('DAY', -1, CURRENT_TIMESTAMP), 'yyyy-MM-dd 10:00:00'), FORMATDATETIME(DATEADD('DAY', -1, CURRENT_TIMESTAMP), 'yyyy-MM-dd 10:10:00'), 'Screen flickers',
   'ravi@valrolin.example', FORMATDATETIME(DATEADD('DAY', -1, CURRENT_TIMESTAMP), 'yyyy-MM-dd 10:20:00'), 'no data available', 'no data available', 'NCR', 'ATM', 'SelfServ 22', 'SN0990',
   'Product', 'boolean', 'Cash machines', 'p', 'no data available', '12.9756', '77.6066', '12 MG Road, Bengaluru, Karnataka 560001, India', 'branch@axis.example');
CREATE TABLE workreport (id INT AUTO_INCREMENT PRIMARY KEY, companyname VARCHAR(100), ticketnumber VARCHAR(50), latitude VARCHAR(30),
  longitude VARCHAR(30), workdonelocation VARCHAR(300), workstatus VARCHAR(30), workreportdetails VARCHAR(1000), servicecharge VARCHAR(30),
  sparesamount VARCHAR(30), amountreceived VARCHAR(30), workdoneby VARCHAR(100), image CLOB, imagepath VARCHAR(300), billimage CLOB,
  billimagepath VARCHAR(300), customersignature CLOB, signaturepath VARCHAR(300), nameofsignature VARCHAR(100), dateandtime VARCHAR(30));
INSERT INTO workreport (companyname, ticketnumber, latitude, longitude, workdonelocation, workstatus, workreportdetails, servicecharge,
  sparesamount, amountreceived, workdoneby, image, imagepath, billimage, billimagepath, customersignature, signaturepath, nameofsignature, dateandtime) VALUES
  ('Valrolin Demo', 'TKT0990', '12.9756', '77.6066', '12 MG Road, Bengaluru, Karnataka 560001, India', 'Complete', 'Replaced the display cable',
   '500', '300', '800', 'ravi@valrolin.example', '', 'IMG_1.jpg', '', 'IMG_2.jpg', '', 'SIG_1.jpg', 'Branch Manager',
   FORMATDATETIME(DATEADD('DAY', -1, CURRENT_TIMESTAMP), 'yyyy-MM-dd 11:00:00'));
CREATE TABLE spareparts (id INT AUTO_INCREMENT PRIMARY KEY, companyname VARCHAR(100), combinationname VARCHAR(100), combinationtype VARCHAR(50),
  ticketnumber VARCHAR(50), item_name VARCHAR(100), amount VARCHAR(30), dateandtime VARCHAR(30), quantity VARCHAR(10), totalamount VARCHAR(30));
-- The warehouse's spares catalogue (get_spares)
CREATE TABLE spares_catalogue (id INT AUTO_INCREMENT PRIMARY KEY, company VARCHAR(100), sku VARCHAR(50), item_name VARCHAR(100),
  stock VARCHAR(10), sellprice VARCHAR(30));
INSERT INTO spares_catalogue (company, sku, item_name, stock, sellprice) VALUES
  ('Valrolin Demo', 'SKU-101', 'Display cable', '12', '300'),
  ('Valrolin Demo', 'SKU-102', 'Receipt printer head', '4', '1200'),
  ('Valrolin Demo', 'SKU-103', 'Card reader', '2', '2500');
-- Conveyance claims (expense, addexpense, ExpenseDetail)
CREATE TABLE conveyance (id INT AUTO_INCREMENT PRIMARY KEY, companyname VARCHAR(100), submittedby VARCHAR(100), ticketnumber VARCHAR(50),
  expensetype VARCHAR(50), description VARCHAR(500), claimamount VARCHAR(30), dateandtime VARCHAR(30));
INSERT INTO conveyance (companyname, submittedby, ticketnumber, expensetype, description, claimamount, dateandtime) VALUES
  ('Valrolin Demo', 'ravi@valrolin.example', 'TKT0990', 'Conveyance', 'Auto to MG Road', '150', FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd 12:00:00')),
  ('Valrolin Demo', 'ravi@valrolin.example', 'TKT0990', 'Food', 'Lunch at site', '120', FORMATDATETIME(DATEADD('DAY', -1, CURRENT_TIMESTAMP), 'yyyy-MM-dd 13:00:00'));
-- end serviceold tickets and reports
