#!/usr/bin/env python3
"""Stand-in for the weather server that clov.CityWeatherRequest and clov.CitySearchRequest talk to.

The real service cannot be had here. This small replacement answers the two calls the app makes,
from a table of cities it holds, with weather computed for each request from the place, the season
and the time of day:

  GET /api/v3/city/search?q=...     places whose name contains the "name" parameter
  GET /api/v3/weather/get_data?q=... weather of "cityId", or of the city nearest "lat"/"lon"

q is the app's encrypted query (clov.HttpRequestUtils): UTF-8 text XORed with SHA-256 blocks of
"<key>:<block>", Base64, URL-encoded. key is the MD5 hex of the app's package name (clov.FileHasher),
and the signature "sign" = MD5(clientId + ts + extra + key) is checked (clov.ParamSigner).

Run: python3 weather_server.py [port] [package]   (default 8765, com.renbetor.studio.cleaner)
and the app reaches it through "sl.weather.host" of src/main/assets/wglobal.prop.
"""
import base64
import hashlib
import json
import math
import sys
import time
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

# id, name, country, place type ("7" city, "5" province), lat, lon, UTC offset in hours
PLACES = [
    (101010100, "Beijing", "CN", "7", 39.90, 116.40, 8),
    (101020100, "Shanghai", "CN", "7", 31.23, 121.47, 8),
    (101280101, "Guangzhou", "CN", "7", 23.13, 113.26, 8),
    (101280601, "Shenzhen", "CN", "7", 22.54, 114.06, 8),
    (101270101, "Chengdu", "CN", "7", 30.57, 104.07, 8),
    (101200101, "Wuhan", "CN", "7", 30.59, 114.31, 8),
    (101110101, "Xi'an", "CN", "7", 34.34, 108.94, 8),
    (101050101, "Harbin", "CN", "7", 45.80, 126.53, 8),
    (101130101, "Urumqi", "CN", "7", 43.83, 87.62, 8),
    (101310101, "Haikou", "CN", "7", 20.04, 110.20, 8),
    (101280000, "Guangdong", "CN", "5", 23.38, 113.42, 8),
    (101200000, "Hubei", "CN", "5", 30.98, 112.27, 8),
    (200000001, "London", "GB", "7", 51.51, -0.13, 0),
    (200000002, "New York", "US", "7", 40.71, -74.01, -5),
    (200000003, "Sydney", "AU", "7", -33.87, 151.21, 10),
    (200000004, "Moscow", "RU", "7", 55.76, 37.62, 3),
    (200000005, "Singapore", "SG", "7", 1.35, 103.82, 8),
    (200000006, "Cairo", "EG", "7", 30.04, 31.24, 2),
    (200000007, "Sao Paulo", "BR", "7", -23.55, -46.63, -3),
    (200000008, "Reykjavik", "IS", "7", 64.15, -21.94, 0),
]

CODES = {0: "Sunny", 1: "Cloudy", 2: "Overcast", 3: "Rain", 4: "Thunderstorm", 5: "Snow", 6: "Fog", 7: "Haze"}


def key_for(package):
    return hashlib.md5(package.encode("utf-8")).hexdigest()


def decrypt(q, key):
    data = bytearray(base64.b64decode(q))
    for i in range(len(data)):
        if i % 32 == 0:
            block = hashlib.sha256(("%s:%d" % (key, i // 32)).encode("utf-8")).digest()
        data[i] ^= block[i % 32]
    return data.decode("utf-8")


def place_json(p):
    return {"cityId": p[0], "name": p[1], "country": p[2], "placeType": p[3], "lat": p[4], "lon": p[5]}


def distance_km(lat1, lon1, lat2, lon2):
    r1, r2 = math.radians(lat1), math.radians(lat2)
    d = math.sin((r2 - r1) / 2) ** 2 + math.cos(r1) * math.cos(r2) * math.sin(math.radians(lon2 - lon1) / 2) ** 2
    return 12742 * math.asin(math.sqrt(d))


def day_seed(city_id, day):
    return int(hashlib.md5(("%d:%s" % (city_id, day.isoformat())).encode()).hexdigest()[:8], 16)


def temperature(place, moment):
    """Mean by latitude, a seasonal swing that grows with latitude, and a daily swing peaking at 15:00."""
    lat = place[4]
    doy = moment.timetuple().tm_yday
    season = math.cos(2 * math.pi * (doy - 200) / 365.0) * (1 if lat >= 0 else -1)
    mean = 28 - 0.42 * abs(lat) + 0.22 * abs(lat) * season
    daily = 4.5 * math.cos(2 * math.pi * (moment.hour - 15) / 24.0)
    return mean + daily


def condition(place, day, temp):
    seed = day_seed(place[0], day)
    code = [0, 0, 0, 1, 1, 2, 3, 3, 4, 6, 7][seed % 11]
    if code in (3, 4) and temp < 1:
        code = 5
    return code


def weather_for(place):
    now_utc = datetime.now(timezone.utc)
    local = now_utc + timedelta(hours=place[6])
    today = local.date()
    temp = temperature(place, local)
    code = condition(place, today, temp)
    temps_today = [temperature(place, local.replace(hour=h)) for h in range(24)]
    hours = []
    for i in range(24):
        moment = local + timedelta(hours=i)
        t = temperature(place, moment)
        hours.append({"hour": moment.hour, "code": condition(place, moment.date(), t), "temp": round(t)})
    forecast = []
    for d in range(5):
        day = today + timedelta(days=d)
        noon = datetime(day.year, day.month, day.day, 15)
        night = datetime(day.year, day.month, day.day, 3)
        hi, lo = temperature(place, noon), temperature(place, night)
        code_day = condition(place, day, hi)
        code_night = condition(place, day + timedelta(days=1), lo) if day_seed(place[0], day) % 3 == 0 else code_day
        forecast.append({"date": day.isoformat(), "codeDay": code_day, "codeNight": code_night,
                         "descDay": CODES[code_day], "descNight": CODES[code_night], "max": round(hi), "min": round(lo)})
    warn = None
    if code == 4:
        warn = {"code": 4, "desc": "Thunderstorm warning", "startHour": -1, "endHour": -1}
    return {
        "utc": local.strftime("%Y-%m-%d %H:%M"),
        "city": place_json(place),
        "weather": {"code": code, "desc": CODES[code], "temp": round(temp),
                    "max": round(max(temps_today)), "min": round(min(temps_today)),
                    "humidity": 40 + (day_seed(place[0], today) % 30) + (25 if code in (3, 4, 5, 6) else 0),
                    "warn": warn, "hour24_wth": hours, "forecast": forecast},
    }


class Handler(BaseHTTPRequestHandler):
    key = None

    def reply(self, status, body):
        data = json.dumps(body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlparse(self.path)
        try:
            q = parse_qs(url.query)["q"][0]
            params = {k: v[0] for k, v in parse_qs(decrypt(q, self.key), keep_blank_values=True).items()}
        except Exception:
            return self.reply(400, {"code": 400, "msg": "bad query"})
        signed = params.get("clientId", "") + params.get("ts", "") + params.get("extra", "") + self.key
        if hashlib.md5(signed.encode("utf-8")).hexdigest() != params.get("sign"):
            return self.reply(403, {"code": 403, "msg": "bad signature"})
        log_id = int(time.time() * 1000)
        if url.path == "/api/v3/city/search":
            name = params.get("name", "").strip().lower()
            found = [place_json(p) for p in PLACES if name and name in p[1].lower()]
            return self.reply(200, {"code": 0, "data": {"logId": log_id, "result": {"place": found}}})
        if url.path == "/api/v3/weather/get_data":
            place = None
            if params.get("cityId"):
                place = next((p for p in PLACES if str(p[0]) == params["cityId"]), None)
            elif params.get("lat") and params.get("lon"):
                lat, lon = float(params["lat"]), float(params["lon"])
                place = min((p for p in PLACES if p[3] == "7"), key=lambda p: distance_km(lat, lon, p[4], p[5]))
            if place is None:
                return self.reply(200, {"code": 1002, "data": None})
            return self.reply(200, {"code": 0, "data": {"logId": log_id, "result": weather_for(place)}})
        return self.reply(404, {"code": 404, "msg": "unknown path"})

    def log_message(self, fmt, *args):
        sys.stderr.write("weather-server: " + fmt % args + "\n")


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    Handler.key = key_for(sys.argv[2] if len(sys.argv) > 2 else "com.renbetor.studio.cleaner")
    HTTPServer(("127.0.0.1", port), Handler).serve_forever()


if __name__ == "__main__":
    main()
