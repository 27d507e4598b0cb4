-- Tables of the CM app's database, as its queries use them.
-- Columns that the app reads by position (select * split on ':::') keep this order.

create table m_district(DISTRICT_ID varchar(10) primary key, DISTRICT_NAME varchar(100));
create table m_block(BLOCK_ID varchar(10) primary key, DISTRICT_ID varchar(10), BLOCK_NAME varchar(100));
create table m_panchayat(PANCHAYAT_ID varchar(10) primary key, BLOCK_ID varchar(10), PANCHAYAT_NAME varchar(100));
create table m_village(VILLAGE_ID varchar(10) primary key, BLOCK_ID varchar(10), PANCHAYAT_ID varchar(10), VILLAGE_NAME varchar(100));
create table m_cluster(CLUSTER_ID varchar(10) primary key, BLOCK_ID varchar(10), CLUSTER_SHORT_NAME varchar(100));
create table mp_cluster_village(CLUSTER_ID varchar(10), VILLAGE_ID varchar(10), primary key(CLUSTER_ID, VILLAGE_ID));

-- community mobilisers; MEMBER_ID is the CM's 10-digit mobile number, the user id at registration
create table m_cm_list(MEMBER_ID varchar(10) primary key, NAME varchar(100), Father_Name varchar(100), husband_name varchar(100),
    DISTRICT_ID varchar(10), BLOCK_ID varchar(10), VILLAGE_ID varchar(10));

-- self-help groups are the CBOs of type 3
create table M_SHG(CBO_ID varchar(20) primary key, CBO_NAME varchar(100), CBO_NAME_HINDI nvarchar(100), CBO_TYPE_ID int,
    DISTRICT_ID varchar(10), BLOCK_ID varchar(10), VILLAGE_ID varchar(10), FORMATION_DATE date);
create table total_member_shg(cbo_id varchar(20) primary key, total_member int);

-- login reads status 4th and utype 7th (2 state, 3 district, 4 block)
create table admin_user(user_name varchar(100), user_id varchar(10) primary key, password varchar(50), status int,
    imei_no varchar(20), mob_loc varchar(100), utype int);
-- CM users (utype 1); Active is 0 until the super admin activates the user
create table user_table(Name varchar(100), user_id varchar(10) primary key, password varchar(50), Active int, utype int);

create table ONE_TIME_ENTRY_FOR_SHG(SHG_ID varchar(20) primary key, DISTRICT_ID varchar(10), BLOCK_ID varchar(10),
    CLUSTER_ID varchar(10), VILLAGE_ID varchar(10), ACCOUNT_OPENING varchar(5), ESTABLISHMENT_COST varchar(5),
    MOU_AGREEMENT varchar(5), TRAINING_MEMBERS varchar(5), RECEIVING_RF varchar(5), RECEIVING_ICF varchar(5),
    AVL_BOOKS_OF_RECORDS varchar(5), MICRO_PLANING_DONE varchar(5), CREDIT_LINKAGE_DONE varchar(5),
    DISBURSMENT_FUND_STARTED varchar(5), MEETING_DAY int, LAST_ENTRY_DATE datetime, CM_ID varchar(10), START_ENTRY_DATE datetime);

create table WEEKLY_ACTIVITY_ENTRY_FOR_SHG(shg_id varchar(20), meeting_year int, meeting_month int, meeting_week int,
    meeting_done varchar(5), tot_member_in_meeting int, demand_amount int, payment_received_amount int,
    minutes_written varchar(5), bor_updated varchar(5), any_staff_attended varchar(5), entry_date datetime, cm_id varchar(10),
    primary key(shg_id, meeting_year, meeting_month, meeting_week));

-- the monthly report (masik prativedan); the form's fields are kept as entered
create table masik_prativedan(shg_id varchar(20), district_id varchar(10), block_id varchar(10), village_id varchar(10),
    prativedan_year int, prativedan_month int, field_1a varchar(20), field_1b varchar(20), field_2 varchar(20),
    field_3 varchar(5), field_3a varchar(5), field_3b varchar(5), field_3c varchar(5), field_3d varchar(5), field_3e varchar(5),
    field_4a varchar(20), field_4b varchar(20), field_4c varchar(20), field_5a varchar(20), field_5b varchar(20),
    field_5c varchar(20), field_5d varchar(20), field_5e varchar(20), field_5f varchar(20), field_6a varchar(20),
    field_6b varchar(20), field_7a varchar(20), field_7b varchar(20), field_7c varchar(20), field_8 varchar(20),
    field_8a varchar(20), field_8b varchar(20), field_8c varchar(20), field_8d varchar(20), field_8e varchar(20),
    field_9 varchar(20), field_10 varchar(20), field_11 varchar(20), field_12 varchar(20), field_13 varchar(20),
    field_14 varchar(20), field_14a varchar(20), field_14b varchar(20), field_14c varchar(20), field_14d varchar(20),
    field_15 varchar(20), field_16 varchar(20), field_17a varchar(20), field_18a varchar(20), field_19a varchar(20),
    field_17b varchar(100), field_18b varchar(100), field_19b varchar(100), cm_id varchar(10), entry_date datetime);
