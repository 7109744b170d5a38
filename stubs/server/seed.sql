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
-- end issue 5 leave and timesheet

-- issue 6 payroll, travel, expenses
-- end issue 6 payroll, travel, expenses

-- issue 7 task projects
-- end issue 7 task projects

-- issue 8 task tags, notes, older screens
-- end issue 8 task tags, notes, older screens

-- issue 9 service
-- end issue 9 service

-- issue 10 serviceold inspections
-- end issue 10 serviceold inspections

-- issue 11 serviceold tickets and reports
-- end issue 11 serviceold tickets and reports
