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
