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
-- end issue 10 serviceold inspections

-- issue 11 serviceold tickets and reports
-- end issue 11 serviceold tickets and reports
