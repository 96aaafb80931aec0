#!/usr/bin/env bash
# usage: bash servers.sh CMD...   (with no CMD it only installs the Debian packages)
# Runs CMD with the chat server (prosody on 127.0.0.1:5222, domain chat.example) up, with one account
# geo2017-<userID> (password = userAPIKey) per line of stubs/cms/accounts.tsv; stops it after and exits with CMD's status.
cd "$(dirname "$0")"

need=""
command -v aapt >/dev/null || need="$need aapt"
[ -f /usr/share/android-framework-res/framework-res.apk ] || need="$need android-framework-res"
command -v prosody >/dev/null || need="$need prosody"
if [ -n "$need" ]; then
	apt-get update || exit 1
	DEBIAN_FRONTEND=noninteractive apt-get install -y $need || exit 1
fi
[ $# -gt 0 ] || exit 0

dir="$PWD/target/prosody"
conf="$dir/prosody.cfg.lua"

port_open() {
	(echo > /dev/tcp/127.0.0.1/5222) 2>/dev/null
}

# A prosody left by an earlier run of this script
if [ -f "$dir/prosody.pid" ]; then
	old=$(cat "$dir/prosody.pid")
	if grep -q prosody "/proc/$old/cmdline" 2>/dev/null; then
		kill "$old"
		for i in $(seq 50); do [ -d "/proc/$old" ] || break; sleep 0.1; done
	fi
fi
# The Debian service may be running after the install
if port_open; then
	service prosody stop >/dev/null 2>&1
fi
if port_open; then
	echo "port 5222 is taken by another program" >&2
	exit 1
fi

rm -rf "$dir"
mkdir -p "$dir/data" "$dir/certs"
cat > "$conf" <<EOF
pidfile = "$dir/prosody.pid"
data_path = "$dir/data"
run_as_root = true
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster"; "saslauth"; "disco"; "ping"; "offline"; "posix" }
modules_disabled = { "s2s" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
log = { info = "$dir/prosody.log" }
VirtualHost "chat.example"
EOF

while IFS=$'\t' read -r id email password key; do
	[ -n "$id" ] || continue
	prosodyctl --config "$conf" register "geo2017-$id" chat.example "$key" || exit 1
done < stubs/cms/accounts.tsv

prosody --config "$conf" -F &
pid=$!
trap 'kill $pid 2>/dev/null; wait $pid 2>/dev/null' EXIT

for i in $(seq 100); do
	port_open && break
	sleep 0.1
done
if ! port_open; then
	echo "prosody did not start; see $dir/prosody.log" >&2
	exit 1
fi

"$@"
rc=$?
exit $rc
