[
  {"name": "Photo Collage", "icon": "http://www.more-apps.example/icons/app1.png", "link": "https://play.google.com/store/apps/details?id=com.collage.example"},
  {"name": "Video Cutter", "icon": "http://www.more-apps.example/icons/app2.png", "link": "https://play.google.com/store/apps/details?id=com.cutter.example"},
  {"name": "Music Player", "icon": "http://www.more-apps.example/icons/app3.png", "link": "https://play.google.com/store/apps/details?id=com.player.example"}
]
