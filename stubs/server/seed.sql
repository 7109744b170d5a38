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
-- end issue 7 task projects

-- issue 8 task tags, notes, older screens
-- end issue 8 task tags, notes, older screens

-- issue 9 service
-- end issue 9 service

-- issue 10 serviceold inspections
-- end issue 10 serviceold inspections

-- issue 11 serviceold tickets and reports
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
-- The inspection answers (insert_answers stores them); the issue and preventive reports read them
CREATE TABLE IF NOT EXISTS answers (id INT AUTO_INCREMENT PRIMARY KEY, companyname VARCHAR(100), customername VARCHAR(100), atmid VARCHAR(100),
  emailid VARCHAR(100), questionnumber VARCHAR(20), category VARCHAR(100), subcategory VARCHAR(100), question VARCHAR(500),
  typeofquestion VARCHAR(50), answer VARCHAR(500), image CLOB, imagepath VARCHAR(300), dateandtime VARCHAR(30), latitude VARCHAR(30),
  longitude VARCHAR(30), location VARCHAR(300), issue VARCHAR(10), questionmode VARCHAR(50), customertype VARCHAR(50),
  combinationname VARCHAR(100), combinationtype VARCHAR(50), uniqueid VARCHAR(100));
-- end issue 11 serviceold tickets and reports
