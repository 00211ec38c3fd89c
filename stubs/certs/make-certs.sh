#!/bin/sh
# Part of the replacement server: makes its self-signed certificate.
# server.p12     the server's key and certificate (PKCS12, password changeit)
# truststore.p12 only the certificate, for -Djavax.net.ssl.trustStore (PKCS12, password changeit)
# Valid 36500 days from 2000-01-01, so a machine clock that differs from this one does not matter.
# SANs: every name on the 127.0.0.1 line of ../hosts as dns:, plus ip:127.0.0.1.
# Run it again (and commit both .p12 files) when a host name is added to ../hosts.
set -e
cd "$(dirname "$0")"
names=$(grep -v '^[[:space:]]*#' ../hosts | awk '$1 == "127.0.0.1" { for (i = 2; i <= NF; i++) print $i }')
san=""
for n in $names; do san="${san}dns:${n},"; done
san="${san}ip:127.0.0.1"
rm -f server.p12 truststore.p12 server.crt
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -sigalg SHA256withRSA \
    -startdate 2000/01/01 -validity 36500 -dname "CN=replacement server" -ext "SAN=${san}" \
    -keystore server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias server -keystore server.p12 -storetype PKCS12 -storepass changeit -file server.crt
keytool -importcert -noprompt -alias replacement -file server.crt \
    -keystore truststore.p12 -storetype PKCS12 -storepass changeit
rm -f server.crt
echo "made server.p12 and truststore.p12 for:" $names
