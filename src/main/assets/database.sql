CREATE TABLE events (
	eventID INTEGER PRIMARY KEY,
	eventName TEXT,
	eventDescription TEXT,
	eventTwitter TEXT,
	eventTwitterMessage TEXT,
	eventFacebook TEXT,
	eventLinkedIn TEXT,
	eventYouTube TEXT,
	eventFlickr TEXT,
	FeedbackFormURL TEXT,
	welcomeMessage TEXT,
	eventWebsite TEXT,
	ActivationMessage TEXT,
	eventHoldingURL TEXT
);
CREATE TABLE menuItems (
	menuItemID INTEGER PRIMARY KEY,
	menuID INTEGER,
	parentID INTEGER,
	pageID INTEGER,
	itemTitle TEXT,
	itemSubTitle TEXT,
	menuItemType TEXT,
	itemOrder INTEGER,
	itemExternalLink TEXT,
	itemBG TEXT,
	userType INTEGER,
	itemImage TEXT,
	AppButtonID TEXT,
	showOnApp INTEGER
);
CREATE TABLE pages (
	pageID INTEGER PRIMARY KEY,
	pageTitle TEXT,
	pageSubTitle TEXT,
	pageContent TEXT,
	pageType TEXT,
	sessionTimeStart TEXT,
	sessionTimeFinish TEXT,
	enableNotes INTEGER,
	enableFeedback INTEGER,
	feedbackFormURL TEXT,
	enableVoting INTEGER,
	votingFormURL TEXT,
	enableQuestion INTEGER,
	addWebsite INTEGER,
	addWebsiteURL TEXT,
	pageMainImgURL TEXT,
	pageThumbURL TEXT,
	locationID INTEGER,
	eventsForcePageID TEXT
);
CREATE TABLE locations (
	locationID INTEGER PRIMARY KEY,
	locationName TEXT,
	locationDescription TEXT,
	capacity TEXT,
	locationImageURL TEXT,
	locationFloorPlanURL TEXT
);
CREATE TABLE users (
	id INTEGER PRIMARY KEY,
	firstName TEXT,
	lastName TEXT,
	email TEXT,
	company TEXT,
	companyDescription TEXT,
	jobTitle TEXT,
	aboutMe TEXT,
	pictureURL TEXT,
	registrationStatus INTEGER,
	userAPIKey TEXT,
	workPhoneNumber TEXT,
	phoneNumber TEXT,
	chatDisplay INTEGER,
	enableBooking INTEGER,
	website TEXT,
	twitter TEXT,
	facebook TEXT,
	linkedIn TEXT,
	tweetHandle TEXT,
	locationX REAL,
	locationY REAL,
	userTags TEXT
);
CREATE TABLE role_user (
	user_id INTEGER,
	role_id INTEGER
);
CREATE TABLE usersToEvents (
	userID INTEGER,
	eventID INTEGER
);
CREATE TABLE attendiesToPages (
	userID INTEGER,
	pageID INTEGER
);
CREATE TABLE speakersToPages (
	userID INTEGER,
	pageID INTEGER
);
CREATE TABLE abstracts (
	abstractID INTEGER PRIMARY KEY,
	abstractTitle TEXT,
	abstractAuthor TEXT,
	abstractContent TEXT,
	abstractType TEXT,
	abstractSearchOne TEXT,
	internalURL TEXT,
	allowingSharing INTEGER
);
CREATE TABLE abstractsToPages (
	abstractID INTEGER,
	pageID INTEGER
);
CREATE TABLE sponsorGraphics (
	sponsorGraphicID INTEGER PRIMARY KEY,
	sponsorGraphicDescription INTEGER,
	graphicOrder INTEGER,
	iphone4GraphicURL TEXT,
	sponsorGraphicLink TEXT
);
CREATE TABLE infoImages (
	infoImageID INTEGER PRIMARY KEY,
	itemID INTEGER,
	itemType INTEGER,
	infoImageURL TEXT,
	infoImageLink TEXT
);
INSERT INTO events VALUES (1, 'Geo Conference 2017', 'Three days of talks, workshops and an exhibition on geography and mapping.', 'https://www.example.com/twitter/geo2017', 'At #geo2017', 'https://www.example.com/facebook/geo2017', 'https://www.example.com/linkedin/geo2017', 'https://www.example.com/youtube/geo2017', 'https://www.example.com/flickr/geo2017', 'https://www.example.com/geo2017/feedback', 'Welcome to Geo Conference 2017', 'https://www.example.com/geo2017', 'Log in with the email and passcode of your registration to activate chat and networking.', 'https://www.example.com/geo2017/holding');
INSERT INTO menuItems VALUES (10, 1, NULL, 0, 'Home', '', 'menu', 1, '', '', 0, '/img/menu/menu-home.png', '', 1);
INSERT INTO menuItems VALUES (11, 1, 10, 1010, 'Welcome', '', 'page', 1, '', '', 0, '/img/menu/menu-welcome.png', '', 1);
INSERT INTO menuItems VALUES (12, 1, 10, 0, 'Programme', 'Sessions and workshops', 'parent', 2, '', '', 0, '/img/menu/menu-programme.png', '', 1);
INSERT INTO menuItems VALUES (13, 1, 10, 0, 'Speakers', '', 'list-users', 3, '', '', 4, '/img/menu/menu-speakers.png', '', 1);
INSERT INTO menuItems VALUES (14, 1, 10, 0, 'Sponsors', '', 'list-users', 4, '', '', 5, '/img/menu/menu-sponsors.png', '', 1);
INSERT INTO menuItems VALUES (15, 1, 10, 0, 'Exhibitor companies', '', 'list-users', 5, '', '', 6, '/img/menu/menu-companies.png', '', 1);
INSERT INTO menuItems VALUES (16, 1, 10, 0, 'Venue', '', 'floorplans', 6, '', '', 0, '/img/menu/menu-venue.png', '', 1);
INSERT INTO menuItems VALUES (17, 1, 10, 0, 'Conference website', '', 'external', 7, 'https://www.example.com/geo2017', '', 0, '/img/menu/menu-website.png', '', 1);
INSERT INTO menuItems VALUES (18, 1, 10, 0, 'Exhibition', '', 'exhibitors', 8, '', '', 0, '/img/menu/menu-exhibition.png', '', 1);
INSERT INTO menuItems VALUES (19, 1, 10, 0, 'Social media', '', 'social', 9, '', '', 0, '/img/menu/menu-social.png', '', 1);
INSERT INTO menuItems VALUES (20, 1, 10, 0, 'Network', '', 'network', 10, '', '', 0, '/img/menu/menu-network.png', '', 1);
INSERT INTO menuItems VALUES (21, 1, 10, 0, 'Messages', '', 'messages', 11, '', '', 0, '/img/menu/menu-messages.png', '', 1);
INSERT INTO menuItems VALUES (22, 1, 10, 1001, 'Feedback', '', 'feedback', 12, '', '', 0, '/img/menu/menu-feedback.png', '', 1);
INSERT INTO menuItems VALUES (30, 1, 12, 1001, 'Remote Sensing of Glaciers', '', 'page', 1, '', '', 0, '/img/menu/menu-glaciers.png', '', 1);
INSERT INTO menuItems VALUES (31, 1, 12, 1002, 'Urban Mapping with Open Data', '', 'page', 2, '', '', 0, '/img/menu/menu-urban.png', '', 1);
INSERT INTO menuItems VALUES (32, 1, 12, 0, 'Abstract book', 'Online', 'external', 3, 'https://www.example.com/geo2017/abstracts', '', 0, '/img/menu/menu-abstracts.png', '', 1);
INSERT INTO menuItems VALUES (33, 1, 12, 0, 'Workshops', 'Hands-on sessions', 'parent', 4, '', '', 0, '/img/menu/menu-workshops.png', '', 1);
INSERT INTO menuItems VALUES (34, 1, 12, 1011, 'Travel and Venue', '', 'page', 5, '', '', 0, '/img/menu/menu-travel.png', '', 1);
INSERT INTO menuItems VALUES (40, 1, 33, 1003, 'Coastal Change Mapping', '', 'page', 1, '', '', 0, '/img/menu/menu-coastal.png', '', 1);
INSERT INTO pages VALUES (1001, 'Remote Sensing of Glaciers', 'Main Hall', '<p>How satellites follow the retreat of mountain glaciers.</p>', 'session', '2017-08-30 09:15:00', '2017-08-30 10:45:00', 1, 1, 'https://www.example.com/geo2017/feedback?session=', 1, 'https://www.example.com/geo2017/vote?session=1001', 1, 1, 'https://www.example.com/geo2017/sessions/glaciers', '/img/pages/glaciers.png', '/img/pages/glaciers-thumb.png', 1, 'glaciers,remote sensing');
INSERT INTO pages VALUES (1002, 'Urban Mapping with Open Data', 'Map Room', '<p>Open data sources for mapping growing cities.</p>', 'session', '2017-08-30 11:15:00', '2017-08-30 12:30:00', 0, 0, '', 0, '', 0, 0, '', '/img/pages/urban.png', '/img/pages/urban-thumb.png', 3, 'urban,open data');
INSERT INTO pages VALUES (1003, 'Coastal Change Mapping', 'Library', '<p>A workshop on measuring shoreline change from old and new maps.</p>', 'session', '2017-08-31 14:00:00', '2017-08-31 15:30:00', 1, 0, '', 0, '', 0, 0, '', '/img/pages/coastal.png', '/img/pages/coastal-thumb.png', 4, 'coast,workshop');
INSERT INTO pages VALUES (1010, 'Welcome to Geo Conference 2017', 'About the conference', '<p>Welcome to Geo Conference 2017. This app holds the programme, the speakers, the venue and the exhibition.</p>', 'page', '', '', 0, 0, '', 0, '', 0, 0, '', '/img/pages/welcome.png', '/img/pages/welcome-thumb.png', 0, '');
INSERT INTO pages VALUES (1011, 'Travel and Venue', 'Practical information', '<p>The conference venue is a short walk from the central station.</p>', 'page', '', '', 0, 0, '', 0, '', 0, 0, '', '/img/pages/travel.png', '/img/pages/travel-thumb.png', 0, '');
INSERT INTO locations VALUES (1, 'Main Hall', '<p>The main hall on the ground floor.</p>', 'Hall (400 seats)', '/img/uploads/main-hall.png', '/uploads/main-hall-floor.png');
INSERT INTO locations VALUES (2, 'Pavilion', '<p>The pavilion next to the garden, home of the exhibition.</p>', 'Hall (400 seats)', '/img/uploads/pavilion.png', '/uploads/pavilion-floor.png');
INSERT INTO locations VALUES (3, 'Map Room', '<p>The map room on the first floor.</p>', 'Meeting room (40 seats)', '/img/uploads/map-room.png', '/uploads/map-room-floor.png');
INSERT INTO locations VALUES (4, 'Library', '<p>The library on the first floor.</p>', 'Meeting room (40 seats)', '/img/uploads/library.png', '/uploads/library-floor.png');
INSERT INTO users VALUES (101, 'Anna', 'Berg', 'anna@example.org', 'Nordic Geo Institute', '', 'Professor of Glaciology', '<p>Anna Berg studies glaciers from space.</p>', '/img/profiles/anna-berg.png', 1, 'k101-anna', '+44 20 7000 0101', '+44 7700 900101', 1, 1, 'https://www.example.com/anna', '', '', '', '', 0, 0, 'glaciers');
INSERT INTO users VALUES (102, 'Ben', 'Cole', 'ben@example.org', 'University of Westfield', '', 'Lecturer in Remote Sensing', '<p>Ben Cole works on radar images of ice sheets.</p>', '/img/profiles/ben-cole.png', 1, 'k102-ben', '+44 20 7000 0102', '+44 7700 900102', 1, 1, '', '', '', '', '', 0, 0, 'radar');
INSERT INTO users VALUES (103, 'Cara', 'Dunn', 'cara@example.org', 'City Mapping Lab', '', 'Research Fellow', '<p>Cara Dunn maps cities with open data.</p>', '/img/profiles/cara-dunn.png', 0, 'k103-cara', '+44 20 7000 0103', '+44 7700 900103', 1, 1, '', '', '', '', '', 0, 0, 'urban');
INSERT INTO users VALUES (104, 'David', 'Ellis', 'david@example.org', 'Coastal Research Centre', '', 'Senior Researcher', '<p>David Ellis works on urban and coastal data.</p>', '/img/profiles/david-ellis.png', 0, '', '', '', 0, 0, '', '', '', '', '', 0, 0, '');
INSERT INTO users VALUES (105, 'Eva', 'Fox', 'eva@example.org', 'Shoreline Survey', '', 'Surveyor', '<p>Eva Fox measures shoreline change.</p>', '/img/profiles/eva-fox.png', 0, '', '', '', 0, 0, '', '', '', '', '', 0, 0, '');
INSERT INTO users VALUES (201, '', '', 'info@terramaps.example', 'TerraMaps Ltd', '<p>TerraMaps makes digital maps for research and teaching.</p>', '', '', '/img/profiles/terramaps-logo.png', 0, '', '+44 20 7000 0201', '', 0, 0, 'https://www.example.com/terramaps', '', '', '', '', 0, 0, '');
INSERT INTO users VALUES (202, '', '', 'info@skyview.example', 'SkyView Imaging', '<p>SkyView Imaging sells aerial and satellite images.</p>', '', '', '/img/profiles/skyview-logo.png', 0, '', '+44 20 7000 0202', '', 0, 0, 'https://www.example.com/skyview', '', '', '', '', 0, 0, '');
INSERT INTO users VALUES (203, '', '', 'info@atlaspress.example', 'Atlas Press', '<p>Atlas Press publishes atlases and field guides.</p>', '', '', '/img/profiles/atlas-logo.png', 0, '', '+44 20 7000 0203', '', 0, 0, 'https://www.example.com/atlaspress', '', '', '', '', 0, 0, '');
INSERT INTO users VALUES (301, '', '', 'stand@geobooks.example', 'GeoBooks Publishing', '<p>GeoBooks shows its new geography titles at stand 4.</p>', '', '', '/img/profiles/geobooks.png', 0, '', '+44 20 7000 0301', '', 0, 0, 'https://www.example.com/geobooks', '', '', '', '', 120.5, 80.0, '');
INSERT INTO users VALUES (302, '', '', 'stand@fieldinstruments.example', 'Field Instruments Co', '<p>Field Instruments shows survey equipment at stand 7.</p>', '', '', '/img/profiles/field-instruments.png', 0, '', '+44 20 7000 0302', '', 0, 0, 'https://www.example.com/fieldinstruments', '', '', '', '', 240.0, 80.0, '');
INSERT INTO role_user VALUES (101, 4);
INSERT INTO role_user VALUES (102, 4);
INSERT INTO role_user VALUES (103, 4);
INSERT INTO role_user VALUES (104, 4);
INSERT INTO role_user VALUES (105, 4);
INSERT INTO role_user VALUES (201, 5);
INSERT INTO role_user VALUES (202, 5);
INSERT INTO role_user VALUES (203, 5);
INSERT INTO role_user VALUES (301, 6);
INSERT INTO role_user VALUES (302, 6);
INSERT INTO usersToEvents VALUES (101, 1);
INSERT INTO usersToEvents VALUES (102, 1);
INSERT INTO usersToEvents VALUES (103, 1);
INSERT INTO usersToEvents VALUES (104, 1);
INSERT INTO usersToEvents VALUES (105, 1);
INSERT INTO usersToEvents VALUES (201, 1);
INSERT INTO usersToEvents VALUES (202, 1);
INSERT INTO usersToEvents VALUES (203, 1);
INSERT INTO usersToEvents VALUES (301, 1);
INSERT INTO usersToEvents VALUES (302, 1);
INSERT INTO attendiesToPages VALUES (101, 1001);
INSERT INTO attendiesToPages VALUES (101, 1003);
INSERT INTO speakersToPages VALUES (101, 1001);
INSERT INTO speakersToPages VALUES (102, 1001);
INSERT INTO speakersToPages VALUES (103, 1002);
INSERT INTO speakersToPages VALUES (104, 1002);
INSERT INTO speakersToPages VALUES (105, 1003);
INSERT INTO speakersToPages VALUES (101, 1003);
INSERT INTO abstracts VALUES (501, 'Tracking glacier retreat from space', 'Anna Berg', '<p>Twenty years of satellite images show how fast mountain glaciers retreat.</p>', 'paper', 'Remote sensing', '/abstracts/501', 1);
INSERT INTO abstracts VALUES (502, 'Radar interferometry of ice sheets', 'Ben Cole', '<p>Radar pairs measure how ice sheets move and thin.</p>', 'paper', 'Remote sensing', '/abstracts/502', 1);
INSERT INTO abstracts VALUES (503, 'Open data for urban maps', 'Cara Dunn', '<p>Open data can keep city maps current at low cost.</p>', 'paper', 'Urban mapping', '/abstracts/503', 1);
INSERT INTO abstracts VALUES (504, 'Measuring shoreline change', 'Eva Fox', '<p>Old charts and new surveys together show how coasts move.</p>', 'paper', 'Coastal studies', '/abstracts/504', 0);
INSERT INTO abstractsToPages VALUES (501, 1001);
INSERT INTO abstractsToPages VALUES (502, 1001);
INSERT INTO abstractsToPages VALUES (503, 1002);
INSERT INTO abstractsToPages VALUES (504, 1003);
INSERT INTO sponsorGraphics VALUES (1, 201, 1, '/uploads/terramaps-banner.png', 'https://www.example.com/terramaps');
INSERT INTO sponsorGraphics VALUES (2, 202, 2, '/uploads/skyview-banner.png', 'https://www.example.com/skyview');
INSERT INTO sponsorGraphics VALUES (3, 203, 3, '/uploads/atlas-banner.png', 'https://www.example.com/atlaspress');
INSERT INTO infoImages VALUES (1, -201, 3, '/uploads/terramaps-banner.png', 'https://www.example.com/terramaps');
INSERT INTO infoImages VALUES (2, -202, 3, '/uploads/skyview-banner.png', 'https://www.example.com/skyview');
