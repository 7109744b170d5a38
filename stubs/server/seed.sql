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
  ('Casual Leave', '2026-11-02 10:00:00', 'Valrolin Demo', 'ravi@valrolin.example', '2026-11-05', '2026-11-06', '2', '', '', '', '', 'Family function', 'Accepted', '2026-11-03 11:00:00', '', 'Normal'),
  ('Permission', '2026-11-20 09:30:00', 'Valrolin Demo', 'ravi@valrolin.example', '', '', '', '2026-11-21', '16:00', '17:00', '60', 'Bank visit', 'Pending', '', '', 'Normal');
INSERT INTO timesheet (dateandtime, companyname, employeemailid, attendancegroup, attendancesubgroup, attendenceteam, activity, latitude, longitude,
  location, timesheetdate, starttime, endtime) VALUES
  ('2026-11-20 18:00:00', 'Valrolin Demo', 'ravi@valrolin.example', 'Field', 'North', 'Team A', 'ATM001 cash module check', '12.9756', '77.6066',
   '12 MG Road, Bengaluru', '2026-11-20', '10:00', '12:30');
-- Tickets assigned to Ravi: one open, one closed, one he rejected
INSERT INTO tickets (companyname, assignedto, rejectedby, ticketstatus, ticketstage, ticketnumber, customername, atmid, source, priority,
  createddateandtime, assigneddateandtime, questionorcallreason, acceptedby, accepteddateandtime, rejecteddateandtime, reasonforrejection,
  brand, product, model, serialnumber, questionmode, questiontype, combinationname, combinationtype) VALUES
  ('Valrolin Demo', 'ravi@valrolin.example', '', 'open', 'assigned', 'TKT-3001', 'Acme Bank', 'ATM001', 'Call', 'High',
   '2026-12-01 09:00:00', '2026-12-01 09:30:00', 'Cash not dispensed', '', '', '', '', 'NCR', 'ATM', 'SelfServ 22', 'SN-1001', 'Corrective', 'Hardware', 'NCR ATM', 'product'),
  ('Valrolin Demo', 'ravi@valrolin.example', '', 'close', 'closed', 'TKT-3002', 'Acme Bank', 'ATM001', 'Mail', 'Low',
   '2026-11-10 09:00:00', '2026-11-10 10:00:00', 'Receipt printer jam', 'ravi@valrolin.example', '2026-11-10 10:05:00', '', '', 'NCR', 'ATM', 'SelfServ 22', 'SN-1001', 'Corrective', 'Hardware', 'NCR ATM', 'product'),
  ('Valrolin Demo', 'ravi@valrolin.example', 'ravi@valrolin.example', 'open', 'rejected', 'TKT-3003', 'Acme Bank', 'ATM002', 'Call', 'Medium',
   '2026-12-02 09:00:00', '2026-12-02 09:30:00', 'Screen flicker', '', '', '2026-12-02 09:40:00', 'Not my region', 'Diebold', 'ATM', 'Opteva 520', 'SN-2001', 'Corrective', 'Hardware', 'Diebold ATM', 'product');
-- end issue 3 start

-- issue 4 attendance
-- end issue 4 attendance

-- issue 5 leave and timesheet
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
