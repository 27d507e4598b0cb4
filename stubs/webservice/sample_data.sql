-- Sample master data for the web service stand-in: two districts with their blocks, clusters,
-- villages and panchayats, a few CMs and the SHGs of their villages.
insert into m_district values('1', 'Patna'), ('2', 'Gaya');
insert into m_block values('101', '1', 'Phulwari'), ('102', '1', 'Masaurhi'), ('201', '2', 'Bodh Gaya'), ('202', '2', 'Wazirganj');
insert into m_panchayat values('1011', '101', 'Kurthaul'), ('1021', '102', 'Dhanaura'), ('2011', '201', 'Bakraur'), ('2021', '202', 'Manjhauli');
insert into m_village values('10111', '101', '1011', 'Kurthaul'), ('10112', '101', '1011', 'Parsa'),
    ('10211', '102', '1021', 'Dhanaura'), ('20111', '201', '2011', 'Bakraur'), ('20211', '202', '2021', 'Manjhauli');
insert into m_cluster values('C101', '101', 'Phulwari-1'), ('C102', '102', 'Masaurhi-1'), ('C201', '201', 'Bodh Gaya-1'), ('C202', '202', 'Wazirganj-1');
insert into mp_cluster_village values('C101', '10111'), ('C101', '10112'), ('C102', '10211'), ('C201', '20111'), ('C202', '20211');
insert into m_cm_list values('9801000001', 'Sunita Devi', 'Ram Prasad', 'Mohan Kumar', '1', '101', '10111'),
    ('9801000002', 'Rinki Kumari', 'Shyam Sundar', null, '1', '101', '10111'),
    ('9801000003', 'Meena Devi', 'Bhola Ram', 'Suresh Yadav', '1', '102', '10211'),
    ('9801000004', 'Kiran Devi', 'Jagdish Paswan', 'Ramesh Paswan', '2', '201', '20111');
insert into M_SHG values('SHG1', 'Laxmi', 'लक्ष्मी', 3, '1', '101', '10111', '2019-04-01'),
    ('SHG2', 'Saraswati', 'सरस्वती', 3, '1', '101', '10111', '2020-01-15'),
    ('SHG3', 'Durga', 'दुर्गा', 3, '1', '102', '10211', '2018-07-10'),
    ('SHG4', 'Jyoti', 'ज्योति', 3, '2', '201', '20111', '2021-03-05'),
    ('VO1', 'Kurthaul VO', 'कुरथौल ग्राम संगठन', 2, '1', '101', '10111', '2017-01-01');
insert into total_member_shg values('SHG1', 12), ('SHG2', 10), ('SHG3', 11), ('SHG4', 13), ('VO1', 120);
